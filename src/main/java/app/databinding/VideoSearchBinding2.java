/*
 * Exposes the views of a collection-search screen as final fields and provides static inflate
 * methods. The views are a collapsing app bar, a no-result panel with an image and headings, a
 * loading animation and a video list. Both inflate overloads end in inflateInternal with the
 * fragment_collection_search layout, which inflates the view tree and returns its binding. The
 * layout has no bindable variables.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jet.wakau.R;

public abstract class VideoSearchBinding2 extends ViewDataBinding {
    @NonNull
    public final ImageView blankImage;

    @NonNull
    public final TextView heading;

    @NonNull
    public final ConstraintLayout noResultRoot;

    @NonNull
    public final TextView popularText;

    @NonNull
    public final RecyclerView recyclerVideo;

    @NonNull
    public final TextView subHeading;

    /**
     * The app bar and its collapsing toolbar come as a pair, from slots 1 and 2 in
     * VideoSearchBindingImpl.
     */
    @NonNull
    public final AppBarLayout userProfileAppBarLayout;

    @NonNull
    public final CollapsingToolbarLayout userProfileCollapsingToolbar;

    @NonNull
    public final LottieAnimationView videoSearchLoadAnimation;

    /**
     * Fields are assigned in parameter order. A subclass must pass the views in exactly this
     * order, since several TextViews are adjacent.
     */
    protected VideoSearchBinding2(Object _bindingComponent, View _root, int _localFieldCount,
                                  ImageView blankImage, TextView heading, ConstraintLayout noResultRoot, TextView popularText,
                                  RecyclerView recyclerVideo, TextView subHeading, AppBarLayout userProfileAppBarLayout,
                                  CollapsingToolbarLayout userProfileCollapsingToolbar,
                                  LottieAnimationView videoSearchLoadAnimation) {
        super(_bindingComponent, _root, _localFieldCount);
        this.blankImage = blankImage;
        this.heading = heading;
        this.noResultRoot = noResultRoot;
        this.popularText = popularText;
        this.recyclerVideo = recyclerVideo;
        this.subHeading = subHeading;
        this.userProfileAppBarLayout = userProfileAppBarLayout;
        this.userProfileCollapsingToolbar = userProfileCollapsingToolbar;
        this.videoSearchLoadAnimation = videoSearchLoadAnimation;
    }

    @NonNull
    public static VideoSearchBinding2 inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        // Delegates with a null component, so no custom binding component is supplied.
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static VideoSearchBinding2 inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal picks the concrete binding class for this layout. When attachToRoot is
        // true, the inflated view is added to root.
        return ViewDataBinding.<VideoSearchBinding2>inflateInternal(inflater, R.layout.fragment_collection_search, root, attachToRoot, component);
    }
}
