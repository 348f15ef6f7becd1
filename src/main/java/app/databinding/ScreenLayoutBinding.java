/*
 * Declares the abstract data binding for a large screen layout: many typed view references, set
 * once in the constructor, plus three bindable variables for a post collection view model, a page
 * view model and a tagged-user list adapter. The data binding runtime supplies a concrete subclass
 * that passes the views up in this constructor's parameter order and implements the three setters.
 * Callers read the views directly, set variables through the setters, and read the page and user
 * models back through getters; the settings model has no getter.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import app.adapters.PageViewModel;
import app.adapters.TaggedUserListAdapter;
import app.collection.PostCollectionViewModel;

/**
 * Every view field is final, so a binding keeps the same views for its whole life; binding a
 * different view tree means creating a new binding.
 */
public abstract class ScreenLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final CheckBox primaryCheckBox;

  @NonNull
  public final CheckBox secondaryCheckBox;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final EditText inputEditText;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final ConstraintLayout middleLayout;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ImageView thumbImage;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final CheckBox tertiaryCheckBox;

  @NonNull
  public final EditText searchEditText;

  /**
   * The four frames share one type, so a subclass could pass them in the wrong order without any
   * compile error and silently bind the wrong frame; the same holds for the check boxes and other
   * same-typed neighbours.
   */
  @NonNull
  public final FrameLayout frameOne;

  @NonNull
  public final FrameLayout frameTwo;

  @NonNull
  public final FrameLayout frameThree;

  @NonNull
  public final FrameLayout frameFour;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final ImageView overlayImage;

  /**
   * This field and the three after it are typed as plain View, so any view class at those
   * positions is accepted.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final View separatorView;

  @NonNull
  public final View bannerDivider;

  @NonNull
  public final View gapView;

  @NonNull
  public final ConstraintLayout summaryLayout;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final TextView countText;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final CardView cardContainer;

  @NonNull
  public final RecyclerView listRecycler;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final ConstraintLayout bodyLayout;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final ImageView shareImage;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ImageView playImage;

  @NonNull
  public final CardView thumbCard;

  @NonNull
  public final CardView infoCard;

  @Bindable
  protected PostCollectionViewModel settingsModel;

  /**
   * Read back by getPageModel; null until the subclass stores a value.
   */
  @Bindable
  protected PageViewModel pageModel;

  /**
   * Read back by getUserModel; null until the subclass stores a value.
   */
  @Bindable
  protected TaggedUserListAdapter userModel;

  /**
   * The views arrive positionally, so a subclass must pass them in exactly this parameter order.
   * _localFieldCount is handed to ViewDataBinding, which uses it to size its table of observed
   * fields.
   */
  protected ScreenLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, TextView titleText, LinearLayout leftLayout, LinearLayout rightLayout,
      TextView subtitleText, CheckBox primaryCheckBox, CheckBox secondaryCheckBox,
      ConstraintLayout contentLayout, EditText inputEditText, LinearLayout actionLayout,
      ImageView iconImage, RecyclerView recyclerView, ConstraintLayout topLayout,
      ConstraintLayout middleLayout, ConstraintLayout bottomLayout, ImageView thumbImage,
      LinearLayout footerLayout, CheckBox tertiaryCheckBox, EditText searchEditText,
      FrameLayout frameOne, FrameLayout frameTwo, FrameLayout frameThree, FrameLayout frameFour,
      TextView titleLabel, ImageView overlayImage, View dividerView, View separatorView,
      View bannerDivider, View gapView, ConstraintLayout summaryLayout, TextView summaryText,
      TextView statusText, LinearLayout detailsLayout, ScrollView scrollView, LinearLayout bottomBar,
      ImageView arrowImage, TextView countText, ConstraintLayout headerLayout, TextView dateText,
      TextView durationText, CardView cardContainer, RecyclerView listRecycler, TextView emptyText,
      Toolbar toolbar, TextView captionText, TextView hintText, ConstraintLayout bodyLayout,
      LottieAnimationView loadingAnimation, ProgressBar progressBar, ImageView logoImage,
      ImageView badgeImage, ImageView shareImage, ImageView closeImage, ImageView playImage,
      CardView thumbCard, CardView infoCard) {
    // ViewDataBinding records the component and root before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.titleText = titleText;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.subtitleText = subtitleText;
    this.primaryCheckBox = primaryCheckBox;
    this.secondaryCheckBox = secondaryCheckBox;
    this.contentLayout = contentLayout;
    this.inputEditText = inputEditText;
    this.actionLayout = actionLayout;
    this.iconImage = iconImage;
    this.recyclerView = recyclerView;
    this.topLayout = topLayout;
    this.middleLayout = middleLayout;
    this.bottomLayout = bottomLayout;
    this.thumbImage = thumbImage;
    this.footerLayout = footerLayout;
    this.tertiaryCheckBox = tertiaryCheckBox;
    this.searchEditText = searchEditText;
    this.frameOne = frameOne;
    this.frameTwo = frameTwo;
    this.frameThree = frameThree;
    this.frameFour = frameFour;
    this.titleLabel = titleLabel;
    this.overlayImage = overlayImage;
    this.dividerView = dividerView;
    this.separatorView = separatorView;
    this.bannerDivider = bannerDivider;
    this.gapView = gapView;
    this.summaryLayout = summaryLayout;
    this.summaryText = summaryText;
    this.statusText = statusText;
    this.detailsLayout = detailsLayout;
    this.scrollView = scrollView;
    this.bottomBar = bottomBar;
    this.arrowImage = arrowImage;
    this.countText = countText;
    this.headerLayout = headerLayout;
    this.dateText = dateText;
    this.durationText = durationText;
    this.cardContainer = cardContainer;
    this.listRecycler = listRecycler;
    this.emptyText = emptyText;
    this.toolbar = toolbar;
    this.captionText = captionText;
    this.hintText = hintText;
    this.bodyLayout = bodyLayout;
    this.loadingAnimation = loadingAnimation;
    this.progressBar = progressBar;
    this.logoImage = logoImage;
    this.badgeImage = badgeImage;
    this.shareImage = shareImage;
    this.closeImage = closeImage;
    this.playImage = playImage;
    this.thumbCard = thumbCard;
    this.infoCard = infoCard;
  }

  /**
   * Abstract; the concrete subclass decides how the value is stored and rebound, and the
   * annotation allows null.
   */
  public abstract void setSettingsModel(@Nullable PostCollectionViewModel settingsModel);

  public abstract void setPageModel(@Nullable PageViewModel pageModel);

  /**
   * Returns whatever the field holds, so it is null until a page model is set, and it reflects
   * only values the subclass setter has written to the field.
   */
  @Nullable
  public PageViewModel getPageModel() {
    return pageModel;
  }

  public abstract void setUserModel(@Nullable TaggedUserListAdapter userModel);

  /**
   * Same contract as getPageModel: it returns the stored userModel field, or null if none has been
   * set.
   */
  @Nullable
  public TaggedUserListAdapter getUserModel() {
    return userModel;
  }
}
