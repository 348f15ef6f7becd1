/*
 * Abstract data-binding base that holds the twenty-two views of a screen layout as public final
 * fields. It also holds two protected values, mUser and mTemplate, whose types match the abstract
 * setters setUser and setTemplate. The constructor passes the binding component, root and local
 * field count to ViewDataBinding and stores each view it receives. A concrete subclass supplies
 * those views and implements the two setters.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;

import app.adapters.GalleryCollectionPostAdapter;
import app.collection.CollectionCarouselViewModel;

public abstract class ScreenBinding extends ViewDataBinding {
  public final ConstraintLayout constraintRoot;

  public final ImageView backgroundImage;

  public final ConstraintLayout contentLayout;

  public final ConstraintLayout emptyLayout;

  public final ConstraintLayout headerLayout;

  public final ImageView avatarImage;

  public final TextView titleText;

  public final TextView subtitleText;

  public final CardView cardView;

  public final ConstraintLayout actionLayout;

  public final TextView actionText;

  public final TextView countText;

  public final TextView timeText;

  public final TextView statusText;

  public final TextView labelText;

  public final LottieAnimationView labelAnimation;

  public final ProgressBar progressBar;

  public final TextView footerText;

  public final TextView footerLabelText;

  public final ConstraintLayout footerLayout;

  public final ViewPager2 viewPager;

  public final LottieAnimationView loadingAnimation;

  /**
   * Nothing in this class assigns this field or mTemplate, so both stay null unless a subclass
   * sets them.
   */
  protected CollectionCarouselViewModel mUser;

  protected GalleryCollectionPostAdapter mTemplate;

  /**
   * Views are taken by position, and the parameter order differs from the field order: viewPager
   * comes third and loadingAnimation fifth. A subclass must pass its views in this order, or
   * fields of the same type, such as the two LottieAnimationViews, could receive the wrong view
   * without any error.
   */
  protected ScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintRoot, ImageView backgroundImage, ViewPager2 viewPager,
      ConstraintLayout contentLayout, LottieAnimationView loadingAnimation,
      ConstraintLayout emptyLayout, ConstraintLayout headerLayout, ImageView avatarImage,
      TextView titleText, TextView subtitleText, CardView cardView, ConstraintLayout actionLayout,
      TextView actionText, TextView countText, TextView timeText, TextView statusText,
      TextView labelText, LottieAnimationView labelAnimation, ProgressBar progressBar,
      TextView footerText, TextView footerLabelText, ConstraintLayout footerLayout) {
    // Hands the component, the root and the count of observed local fields to ViewDataBinding
    // before any view is stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintRoot = constraintRoot;
    this.backgroundImage = backgroundImage;
    this.viewPager = viewPager;
    this.contentLayout = contentLayout;
    this.loadingAnimation = loadingAnimation;
    this.emptyLayout = emptyLayout;
    this.headerLayout = headerLayout;
    this.avatarImage = avatarImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.cardView = cardView;
    this.actionLayout = actionLayout;
    this.actionText = actionText;
    this.countText = countText;
    this.timeText = timeText;
    this.statusText = statusText;
    this.labelText = labelText;
    this.labelAnimation = labelAnimation;
    this.progressBar = progressBar;
    this.footerText = footerText;
    this.footerLabelText = footerLabelText;
    this.footerLayout = footerLayout;
  }

  public abstract void setUser(CollectionCarouselViewModel user);

  public abstract void setTemplate(GalleryCollectionPostAdapter template);
}
