/*
 * Exposes the views of an editor layout as public final fields, among them an NvsLiveWindow, a
 * WkDrawRect, an NvsTimelineEditor and a nested ToolbarLayoutBinding2, and reserves a protected
 * slot for a WkStickerActivityViewModel. Nothing here reads or changes the views. It is a typed
 * shape that a concrete binding fills through the constructor and completes with setViewModel and
 * the inherited ViewDataBinding rebinding hooks.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import viewmodel.WkStickerActivityViewModel;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;
import com.meicam.sdk.NvsLiveWindow;

import in.weldalix.vi_tok.jetcamera.view.customview.NvsTimelineEditor;
import in.weldalix.vi_tok.jetcamera.view.customview.WkDrawRect;

/**
 * Abstract holder for the editor fragment's views and its WkStickerActivityViewModel. The concrete
 * subclass passes in every view and implements setViewModel. All view fields are final and marked
 * non-null.
 */
public abstract class EditorFragmentBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final Button button;

    @NonNull
    public final ImageView imageViewIcon;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final LottieAnimationView loaderLottie;

    @NonNull
    public final NvsLiveWindow liveWindow;

    @NonNull
    public final WkDrawRect drawRectView;

    @NonNull
    public final ViewPager viewPager;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final NvsTimelineEditor timelineEditor;

    /**
     * Holds the binding of an included toolbar layout, not a view, so its views are reached one
     * level further in.
     */
    @NonNull
    public final ToolbarLayoutBinding2 toolbarLayout;

    @NonNull
    public final TextView textViewOne;

    @NonNull
    public final TextView textViewTwo;

    @NonNull
    public final TextView textViewThree;

    @NonNull
    public final TextView textViewFour;

    @NonNull
    public final ImageView imageViewTwo;

    @NonNull
    public final TextView textViewFive;

    @NonNull
    public final ConstraintLayout constraintLayout;

    /**
     * Typed only as View, so callers must cast before using any method of a View subclass.
     */
    @NonNull
    public final View viewOne;

    @NonNull
    public final View viewTwo;

    /**
     * Starts null; only subclasses and this package can assign it.
     */
    protected WkStickerActivityViewModel viewModel;

    /**
     * Parameters map to fields by position. Several share a type (five TextViews, three ImageViews
     * and two plain Views), so a subclass that swaps two of them still compiles but wires the
     * wrong view to the field.
     */
    protected EditorFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView imageView, Button button, ImageView imageViewIcon, Guideline guideline,
            LottieAnimationView loaderLottie, NvsLiveWindow liveWindow, WkDrawRect drawRectView,
            ViewPager viewPager, RecyclerView recyclerView, TabLayout tabLayout,
            NvsTimelineEditor timelineEditor, ToolbarLayoutBinding2 toolbarLayout, TextView textViewOne,
            TextView textViewTwo, TextView textViewThree, TextView textViewFour,
            ImageView imageViewTwo, TextView textViewFive, ConstraintLayout constraintLayout,
            View viewOne, View viewTwo) {
        // Parent setup runs first, as Java requires, using the count of observed local fields that
        // the subclass reports.
        super( _bindingComponent, _root, _localFieldCount );
        this.imageView = imageView;
        this.button = button;
        this.imageViewIcon = imageViewIcon;
        this.guideline = guideline;
        this.loaderLottie = loaderLottie;
        this.liveWindow = liveWindow;
        this.drawRectView = drawRectView;
        this.viewPager = viewPager;
        this.recyclerView = recyclerView;
        this.tabLayout = tabLayout;
        this.timelineEditor = timelineEditor;
        this.toolbarLayout = toolbarLayout;
        this.textViewOne = textViewOne;
        this.textViewTwo = textViewTwo;
        this.textViewThree = textViewThree;
        this.textViewFour = textViewFour;
        this.imageViewTwo = imageViewTwo;
        this.textViewFive = textViewFive;
        this.constraintLayout = constraintLayout;
        this.viewOne = viewOne;
        this.viewTwo = viewTwo;
    }

    /**
     * Subclass hook for attaching the model; the annotation permits a null argument.
     */
    public abstract void setViewModel(@Nullable WkStickerActivityViewModel viewModel);
}
