/*
 * Holds typed references to the views of an editor screen, including a nested ToolbarLayoutBinding
 * for an included layout, plus a slot for an AnimationViewModel. The constructor only stores what
 * a concrete subclass passes in. That subclass must implement setViewModel and the rebinding logic
 * inherited from ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.viewmodel.AnimationViewModel;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;
import com.meicam.sdk.NvsLiveWindow;

public abstract class EditorActivityBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final LinearLayoutCompat linearLayout;

    @NonNull
    public final LottieAnimationView lottieView;

    @NonNull
    public final NvsLiveWindow liveWindow;

    @NonNull
    public final SeekBar seekBarTrim;

    @NonNull
    public final SeekBar seekBarSpeed;

    @NonNull
    public final TabLayout tabLayout;

    /**
     * A child binding object rather than a view; the views of the included layout are reached
     * through it.
     */
    @NonNull
    public final ToolbarLayoutBinding editorBinding;

    @NonNull
    public final TextView textViewStart;

    @NonNull
    public final TextView textViewEnd;

    @NonNull
    public final ImageView imageViewPlay;

    @NonNull
    public final TextView textViewTime;

    @NonNull
    public final TextView textViewDuration;

    @NonNull
    public final ConstraintLayout playerLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ViewPager viewPager;

    /**
     * Null until something assigns it; it is protected so only subclasses and this package can
     * read or set it.
     */
    protected AnimationViewModel viewModel;

    /**
     * Arguments are assigned to fields by position, so the subclass must pass the views in exactly
     * this order. Two ImageViews, two ConstraintLayouts, two SeekBars and four TextViews share
     * types, so a swapped pair still compiles and lands in the wrong field.
     */
    protected EditorActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView imageView, ConstraintLayout constraintLayout, Guideline guideline,
            LinearLayoutCompat linearLayout, LottieAnimationView lottieView, NvsLiveWindow liveWindow,
            SeekBar seekBarTrim, SeekBar seekBarSpeed, TabLayout tabLayout,
            ToolbarLayoutBinding editorBinding, TextView textViewStart, TextView textViewEnd,
            ImageView imageViewPlay, TextView textViewTime, TextView textViewDuration,
            ConstraintLayout playerLayout, RecyclerView recyclerView, ViewPager viewPager) {
        // The base class receives the component, the root and the count of observed local fields
        // before any view field is set.
        super( _bindingComponent, _root, _localFieldCount );
        this.imageView = imageView;
        this.constraintLayout = constraintLayout;
        this.guideline = guideline;
        this.linearLayout = linearLayout;
        this.lottieView = lottieView;
        this.liveWindow = liveWindow;
        this.seekBarTrim = seekBarTrim;
        this.seekBarSpeed = seekBarSpeed;
        this.tabLayout = tabLayout;
        this.editorBinding = editorBinding;
        this.textViewStart = textViewStart;
        this.textViewEnd = textViewEnd;
        this.imageViewPlay = imageViewPlay;
        this.textViewTime = textViewTime;
        this.textViewDuration = textViewDuration;
        this.playerLayout = playerLayout;
        this.recyclerView = recyclerView;
        this.viewPager = viewPager;
    }

    /**
     * Left to the subclass; the annotation allows a null model.
     */
    public abstract void setViewModel(@Nullable AnimationViewModel viewModel);
}
