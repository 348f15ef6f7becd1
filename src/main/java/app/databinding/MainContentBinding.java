/*
 * Declares the views of a main content layout: a header with left and right action groups, a
 * ViewPager2 for paged content, a row of five icons, an overlay with a title, footer groups, seven
 * text labels, and loading and status views. It also holds a protected adapter field and an
 * abstract setViewModel that a subclass implements to take a FeedViewModel. The constructor stores
 * each view it is given in a public final field, so callers reach views directly by field name.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;

import app.adapters.GalleryCollectionPostAdapter;
import feed.FeedViewModel;

public abstract class MainContentBinding extends ViewDataBinding {
  public final ConstraintLayout headerLayout;

  public final LinearLayout leftActions;

  public final ImageView leftIcon;

  public final LinearLayout rightActions;

  public final ViewPager2 pager;

  public final ConstraintLayout contentLayout;

  public final LinearLayout bottomActions;

  public final ImageView iconFirst;

  public final ImageView iconSecond;

  public final ImageView iconThird;

  public final ImageView iconFourth;

  public final ImageView iconFifth;

  public final ConstraintLayout overlayLayout;

  public final TextView titleText;

  public final LinearLayout footerLeft;

  public final LinearLayout footerCenter;

  public final LinearLayout footerRight;

  public final TextView footerText;

  public final ConstraintLayout footerLayout;

  public final LinearLayout footerActions;

  public final TextView labelOne;

  public final TextView labelTwo;

  public final TextView labelThree;

  public final TextView labelFour;

  public final TextView labelFive;

  public final TextView labelSix;

  public final TextView labelSeven;

  public final LottieAnimationView loadingAnimation;

  public final ProgressBar progressBar;

  public final TextView statusText;

  public final ConstraintLayout statusLayout;

  /**
   * Holds a GalleryCollectionPostAdapter. This class declares no setter for it, only setViewModel.
   */
  protected GalleryCollectionPostAdapter adapter;

  /**
   * Arguments are matched by position, so a subclass must pass the views in exactly this order.
   * Neighbouring parameters of the same type, such as the five icon ImageViews or the seven label
   * TextViews, would be swapped silently if reordered.
   */
  protected MainContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout headerLayout, LinearLayout leftActions, ImageView leftIcon,
      LinearLayout rightActions, ViewPager2 pager, ConstraintLayout contentLayout,
      LinearLayout bottomActions, ImageView iconFirst, ImageView iconSecond, ImageView iconThird,
      ImageView iconFourth, ImageView iconFifth, ConstraintLayout overlayLayout,
      TextView titleText, LinearLayout footerLeft, LinearLayout footerCenter,
      LinearLayout footerRight, TextView footerText, ConstraintLayout footerLayout,
      LinearLayout footerActions, TextView labelOne, TextView labelTwo, TextView labelThree,
      TextView labelFour, TextView labelFive, TextView labelSix, TextView labelSeven,
      LottieAnimationView loadingAnimation, ProgressBar progressBar, TextView statusText,
      ConstraintLayout statusLayout) {
    // ViewDataBinding takes _localFieldCount as the number of observable fields it tracks for this
    // layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.headerLayout = headerLayout;
    this.leftActions = leftActions;
    this.leftIcon = leftIcon;
    this.rightActions = rightActions;
    this.pager = pager;
    this.contentLayout = contentLayout;
    this.bottomActions = bottomActions;
    this.iconFirst = iconFirst;
    this.iconSecond = iconSecond;
    this.iconThird = iconThird;
    this.iconFourth = iconFourth;
    this.iconFifth = iconFifth;
    this.overlayLayout = overlayLayout;
    this.titleText = titleText;
    this.footerLeft = footerLeft;
    this.footerCenter = footerCenter;
    this.footerRight = footerRight;
    this.footerText = footerText;
    this.footerLayout = footerLayout;
    this.footerActions = footerActions;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
    this.labelSix = labelSix;
    this.labelSeven = labelSeven;
    this.loadingAnimation = loadingAnimation;
    this.progressBar = progressBar;
    this.statusText = statusText;
    this.statusLayout = statusLayout;
  }

  /**
   * Supplies the FeedViewModel for this layout. Which views it updates is decided by the implementing
   * subclass.
   */
  public abstract void setViewModel(FeedViewModel viewModel);

}
