/*
 * Holds the views of a profile-style screen along with three bindable variables. The views are a
 * header and toolbar, close and share buttons, a Lottie animation, two recycler lists and an
 * empty-state text. A subclass supplies the views through the constructor and implements the three
 * setters. Of the three variables, only presenter can be read back through a getter.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.MusicAdapter;
import app.adapters.VideoCollectionAdapter;
import app.collection.UsersPostToAddCollectionViewModel;

import com.airbnb.lottie.LottieAnimationView;

public abstract class ProfileBinding extends ViewDataBinding {
    @Bindable
    protected VideoCollectionAdapter presenter;
    /**
     * No getter exists for this variable; it can only be set through setViewState.
     */
    @Bindable
    protected MusicAdapter viewState;
    @Bindable
    protected UsersPostToAddCollectionViewModel viewModel;
    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final ImageView shareButton;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final View divider;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final LottieAnimationView lottieAnimation;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final RecyclerView recyclerPrimary;

    @NonNull
    public final RecyclerView recyclerSecondary;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView headerText;

    /**
     * Fourteen views arrive in a fixed order. Two RecyclerViews and several TextViews are
     * adjacent, so a subclass that swaps arguments still compiles but binds the wrong views.
     */
    protected ProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
                             ImageView closeButton, ImageView shareButton, ConstraintLayout contentLayout, View divider,
                             ConstraintLayout rootLayout, LottieAnimationView lottieAnimation, TextView titleText,
                             TextView subtitleText, RecyclerView recyclerPrimary, RecyclerView recyclerSecondary,
                             TextView emptyText, ConstraintLayout footerLayout, Toolbar toolbar, TextView headerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.shareButton = shareButton;
        this.contentLayout = contentLayout;
        this.divider = divider;
        this.rootLayout = rootLayout;
        this.lottieAnimation = lottieAnimation;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.recyclerPrimary = recyclerPrimary;
        this.recyclerSecondary = recyclerSecondary;
        this.emptyText = emptyText;
        this.footerLayout = footerLayout;
        this.toolbar = toolbar;
        this.headerText = headerText;
    }

    public abstract void setPresenter(@Nullable VideoCollectionAdapter presenter);

    /**
     * Returns the presenter field as it is, which is null until a subclass assigns it.
     */
    @Nullable
    public VideoCollectionAdapter getPresenter() {
        return presenter;
    }

    public abstract void setViewState(@Nullable MusicAdapter viewState);

    public abstract void setViewModel(@Nullable UsersPostToAddCollectionViewModel viewModel);
}
