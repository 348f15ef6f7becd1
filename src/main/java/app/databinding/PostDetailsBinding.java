/*
 * Holds final references to the views of a detail screen built around a coordinator layout, an app
 * bar with a collapsing toolbar, a tab layout, a view pager, a swipe-to-refresh container and a
 * list, plus a slot for a ChannelDetailViewModel. A subclass passes the found views to the
 * constructor, which hands the binding component, root and observed field count to ViewDataBinding
 * and then stores each view. Supplying the model is left to the subclass through setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import in.weldalix.vi_tok.customview.CustomSwipeToRefresh;
import in.weldalix.vi_tok.customview.SingleDirectionViewPager;
import app.collection.ChannelDetailViewModel;

/**
 * Abstract: it registers no observers and binds nothing itself. Every view field is final and
 * assigned exactly once, in the constructor.
 */
public abstract class PostDetailsBinding extends ViewDataBinding {
  public final ImageView backImage;

  public final LinearLayout bottomBar2;

  public final ImageView closeImage2;

  public final CoordinatorLayout coordinatorRoot;

  public final SimpleDraweeView bannerImage;

  public final ImageView addImage;

  public final LinearLayout switchLayout;

  public final CustomSwipeToRefresh swipeRefresh;

  public final ConstraintLayout contentLayout2;

  public final TextView titleText2;

  public final ConstraintLayout headerLayout2;

  public final AppBarLayout appBar;

  public final CollapsingToolbarLayout collapsingToolbar;

  public final TextView countText2;

  public final SingleDirectionViewPager viewPager;

  public final LinearLayout tabContainer;

  public final EditText descriptionInput;

  public final LinearLayout searchLayout;

  public final TextView nameText;

  public final TextView subtitleText2;

  public final LinearLayout footerLayout2;

  public final TextView hintText2;

  public final ImageView shareImage2;

  public final TextView linkText;

  public final LinearLayout listLayout;

  public final TextView countLabel;

  public final View dividerOne;

  public final FrameLayout emptyContainer;

  public final RecyclerView recyclerList;

  public final FrameLayout progressContainer;

  public final ImageView playImage2;

  public final View dividerTwo;

  public final TabLayout tabLayout;

  public final Toolbar toolbar2;

  public final ConstraintLayout mainLayout;

  public final ConstraintLayout secondaryLayout;

  public final TextView labelOne;

  public final TextView labelTwo;

  public final TextView labelThree;

  public final View dividerThree;

  public final TextView labelFour;

  public final LinearLayout optionsLayout;

  public final TextView labelFive;

  /**
   * Model slot kept for subclasses; no code in this class reads or writes it.
   */
  protected ChannelDetailViewModel mViewModel;

  /**
   * The arguments must follow the field order. Many share a type, such as the TextView labels, the
   * ConstraintLayouts and the three divider Views, so a swapped pair compiles and silently points
   * two fields at each other's views.
   */
  protected PostDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backImage, LinearLayout bottomBar2, ImageView closeImage2,
      CoordinatorLayout coordinatorRoot, SimpleDraweeView bannerImage, ImageView addImage,
      LinearLayout switchLayout, CustomSwipeToRefresh swipeRefresh,
      ConstraintLayout contentLayout2, TextView titleText2, ConstraintLayout headerLayout2,
      AppBarLayout appBar, CollapsingToolbarLayout collapsingToolbar, TextView countText2,
      SingleDirectionViewPager viewPager, LinearLayout tabContainer, EditText descriptionInput,
      LinearLayout searchLayout, TextView nameText, TextView subtitleText2,
      LinearLayout footerLayout2, TextView hintText2, ImageView shareImage2, TextView linkText,
      LinearLayout listLayout, TextView countLabel, View dividerOne, FrameLayout emptyContainer,
      RecyclerView recyclerList, FrameLayout progressContainer, ImageView playImage2,
      View dividerTwo, TabLayout tabLayout, Toolbar toolbar2, ConstraintLayout mainLayout,
      ConstraintLayout secondaryLayout, TextView labelOne, TextView labelTwo, TextView labelThree,
      View dividerThree, TextView labelFour, LinearLayout optionsLayout, TextView labelFive) {
    // ViewDataBinding keeps the binding component and root and reserves as many observer slots as
    // _localFieldCount gives, before any field is stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.backImage = backImage;
    this.bottomBar2 = bottomBar2;
    this.closeImage2 = closeImage2;
    this.coordinatorRoot = coordinatorRoot;
    this.bannerImage = bannerImage;
    this.addImage = addImage;
    this.switchLayout = switchLayout;
    this.swipeRefresh = swipeRefresh;
    this.contentLayout2 = contentLayout2;
    this.titleText2 = titleText2;
    this.headerLayout2 = headerLayout2;
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.countText2 = countText2;
    this.viewPager = viewPager;
    this.tabContainer = tabContainer;
    this.descriptionInput = descriptionInput;
    this.searchLayout = searchLayout;
    this.nameText = nameText;
    this.subtitleText2 = subtitleText2;
    this.footerLayout2 = footerLayout2;
    this.hintText2 = hintText2;
    this.shareImage2 = shareImage2;
    this.linkText = linkText;
    this.listLayout = listLayout;
    this.countLabel = countLabel;
    this.dividerOne = dividerOne;
    this.emptyContainer = emptyContainer;
    this.recyclerList = recyclerList;
    this.progressContainer = progressContainer;
    this.playImage2 = playImage2;
    this.dividerTwo = dividerTwo;
    this.tabLayout = tabLayout;
    this.toolbar2 = toolbar2;
    this.mainLayout = mainLayout;
    this.secondaryLayout = secondaryLayout;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.dividerThree = dividerThree;
    this.labelFour = labelFour;
    this.optionsLayout = optionsLayout;
    this.labelFive = labelFive;
  }

  /**
   * Declared only; how the model reaches mViewModel and the views is left to the subclass.
   */
  public abstract void setViewModel(ChannelDetailViewModel viewModel);
}
