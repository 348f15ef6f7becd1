/*
 * Exposes the views of a following-detail screen as final public fields: a toolbar with back
 * button and title, a search box with clear and search buttons, a tab layout above a view pager,
 * and a recent-search-history panel with its list and clear action. The layout declares no
 * bindable variables. A subclass only maps the views and passes them up, and callers work with
 * these fields directly.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public abstract class FollowingDetailBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backButton;

    @NonNull
    public final TextView clearRecentSearchHistory;

    @NonNull
    public final EditText editSearchView;

    @NonNull
    public final ConstraintLayout followingDetailLayout;

    /**
     * In FollowingDetailBindingImpl this receives the root view from binding slot 0.
     * followingDetailLayout is a child container.
     */
    @NonNull
    public final ConstraintLayout mainLayout;

    @NonNull
    public final TabLayout followingTabLayout;

    @NonNull
    public final ViewPager followingViewPager;

    @NonNull
    public final ImageView ivSearchBtn;

    @NonNull
    public final ConstraintLayout layoutView;

    @NonNull
    public final FrameLayout recentSearchHistoryLayout;

    /**
     * Nothing here sets an adapter or layout manager on this list, so the owner must attach them
     * before any search history items can show.
     */
    @NonNull
    public final RecyclerView recyclerViewSearchHistory;

    @NonNull
    public final FrameLayout searchLayout;

    @NonNull
    public final ImageView searchViewClear;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView toolbarTitle;

    @NonNull
    public final ConstraintLayout topLayout;

    @NonNull
    public final View viewDivider;

    /**
     * Parameter order must match the order in which a subclass passes its cast views. Two
     * ConstraintLayouts and several ImageViews sit side by side, so a swapped argument would still
     * compile but point a field at the wrong view.
     */
    protected FollowingDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     ImageView backButton, TextView clearRecentSearchHistory, EditText editSearchView,
                                     ConstraintLayout followingDetailLayout, ConstraintLayout mainLayout, TabLayout followingTabLayout,
                                     ViewPager followingViewPager, ImageView ivSearchBtn, ConstraintLayout layoutView,
                                     FrameLayout recentSearchHistoryLayout, RecyclerView recyclerViewSearchHistory, FrameLayout searchLayout,
                                     ImageView searchViewClear, Toolbar toolbar, TextView toolbarTitle, ConstraintLayout topLayout,
                                     View viewDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.clearRecentSearchHistory = clearRecentSearchHistory;
        this.editSearchView = editSearchView;
        this.followingDetailLayout = followingDetailLayout;
        this.mainLayout = mainLayout;
        this.followingTabLayout = followingTabLayout;
        this.followingViewPager = followingViewPager;
        this.ivSearchBtn = ivSearchBtn;
        this.layoutView = layoutView;
        this.recentSearchHistoryLayout = recentSearchHistoryLayout;
        this.recyclerViewSearchHistory = recyclerViewSearchHistory;
        this.searchLayout = searchLayout;
        this.searchViewClear = searchViewClear;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
        this.topLayout = topLayout;
        this.viewDivider = viewDivider;
    }
}
