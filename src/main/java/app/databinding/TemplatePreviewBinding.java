/*
 * Finds the views of the activity_template_preview layout and holds them as typed fields. inflate
 * builds the view tree from that layout and passes its root to bind. bind looks up each child view
 * by id, casts it to its expected class and throws on the first one that is absent. Only after
 * every lookup succeeds does it call the private constructor, which stores the references. The
 * root itself is a ConstraintLayout and is exposed both through getRoot and as searchPopupLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jet.wakau.R;
import com.wakau.imagetovideo.render.GLTextureView;

import androidx.viewbinding.ViewBindings;

public final class TemplatePreviewBinding {
  /**
   * This is the root passed to bind. The same object is exposed again as searchPopupLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under the id app_bar_layout. It is the first id bind checks, so a root that lacks every
   * child is reported by this name.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CardView controlsLayout;

  @NonNull
  public final FrameLayout btnLayout;

  @NonNull
  public final LinearLayout backButton;

  @NonNull
  public final ConstraintLayout playerContainer;

  /**
   * Bound from the view with id data, not from an id matching the field name.
   */
  @NonNull
  public final ConstraintLayout dataLayout;

  @NonNull
  public final View backButtonLayout;

  @NonNull
  public final EditText dragSongEdittext;

  @NonNull
  public final LinearLayout rbFilter;

  /**
   * The view with id gl_texture must be this GLTextureView class or a subclass, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final GLTextureView glTexture;

  /**
   * Bound from the view with id image_filter.
   */
  @NonNull
  public final RecyclerView imageFilterList;

  @NonNull
  public final FrameLayout filterView;

  /**
   * Bound from the view with id iv_filter, and transitionIcon likewise comes from iv_transition.
   */
  @NonNull
  public final ImageView filterIcon;

  @NonNull
  public final ImageView playPause;

  @NonNull
  public final ImageView suggestedSoundsView;

  @NonNull
  public final ImageView transitionIcon;

  @NonNull
  public final View line;

  /**
   * Bound from the view with id line1, while line comes from the view with id line.
   */
  @NonNull
  public final View secondLine;

  @NonNull
  public final LottieAnimationView shimmerContainer;

  /**
   * Holds the ViewStub found at bind time. Inflating a ViewStub replaces it in the hierarchy, so
   * after inflation this field still points at the detached stub rather than at the inflated
   * content.
   */
  @NonNull
  public final ViewStub movieMenuFilterStub;

  @NonNull
  public final ConstraintLayout llBitmojiPreviewsticker;

  @NonNull
  public final ConstraintLayout searchLayout;

  @NonNull
  public final TextView redCircleIndicator;

  @NonNull
  public final RecyclerView viewSearchRecycler;

  @NonNull
  public final TextView albumPlay;

  @NonNull
  public final TextView noTabDataText;

  @NonNull
  public final TextView popupText;

  @NonNull
  public final ConstraintLayout disableLayer;

  /**
   * Same object as the private rootView, taken from the root and never looked up by id.
   */
  @NonNull
  public final ConstraintLayout searchPopupLayout;

  @NonNull
  public final ImageView clearSearch;

  @NonNull
  public final ImageView shareIconImage;

  @NonNull
  public final FrameLayout iconShare;

  @NonNull
  public final LinearLayout rightHeaderButtons;

  /**
   * Bound from the view with id redCircleIndicator1, which is a separate view from
   * redCircleIndicator.
   */
  @NonNull
  public final TextView redCircleIndicator1;

  @NonNull
  public final ConstraintLayout backToPreview;

  @NonNull
  public final RecyclerView llFilmSounds;

  /**
   * Bound from the view with id template_preview_collapsing_toolbar.
   */
  @NonNull
  public final CollapsingToolbarLayout templateCollapsingToolbar;

  @NonNull
  public final SeekBar seekBar;

  /**
   * This is the AndroidX AppCompat Toolbar, not the platform android.widget.Toolbar, so the view
   * with id toolbar must be of the AppCompat class.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ConstraintLayout toolbarLayout;

  @NonNull
  public final LinearLayout rbTransition;

  @NonNull
  public final TextView filterText;

  @NonNull
  public final TextView tvTransition;

  @NonNull
  public final TextView viewCampaign;

  @NonNull
  public final LottieAnimationView progressAnimation;

  @NonNull
  public final ConstraintLayout progressContainer;

  /**
   * The last view bind looks up. A layout that lacks only this view is reported by the id
   * progressBar.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * Parameters are positional and many share a type, such as the TextView and ConstraintLayout
   * ones. A reordering here or in bind's call still compiles but binds fields to the wrong views.
   */
  private TemplatePreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CardView controlsLayout,
      @NonNull FrameLayout btnLayout, @NonNull LinearLayout backButton,
      @NonNull ConstraintLayout playerContainer, @NonNull ConstraintLayout dataLayout,
      @NonNull View backButtonLayout, @NonNull EditText dragSongEdittext, @NonNull LinearLayout rbFilter,
      @NonNull GLTextureView glTexture, @NonNull RecyclerView imageFilterList,
      @NonNull FrameLayout filterView, @NonNull ImageView filterIcon,
      @NonNull ImageView playPause, @NonNull ImageView suggestedSoundsView,
      @NonNull ImageView transitionIcon, @NonNull View line, @NonNull View secondLine,
      @NonNull LottieAnimationView shimmerContainer, @NonNull ViewStub movieMenuFilterStub,
      @NonNull ConstraintLayout llBitmojiPreviewsticker, @NonNull ConstraintLayout searchLayout,
      @NonNull TextView redCircleIndicator, @NonNull RecyclerView viewSearchRecycler,
      @NonNull TextView albumPlay, @NonNull TextView noTabDataText, @NonNull TextView popupText,
      @NonNull ConstraintLayout disableLayer, @NonNull ConstraintLayout searchPopupLayout,
      @NonNull ImageView clearSearch, @NonNull ImageView shareIconImage,
      @NonNull FrameLayout iconShare, @NonNull LinearLayout rightHeaderButtons,
      @NonNull TextView redCircleIndicator1, @NonNull ConstraintLayout backToPreview,
      @NonNull RecyclerView llFilmSounds,
      @NonNull CollapsingToolbarLayout templateCollapsingToolbar,
      @NonNull SeekBar seekBar, @NonNull Toolbar toolbar,
      @NonNull ConstraintLayout toolbarLayout, @NonNull LinearLayout rbTransition,
      @NonNull TextView filterText, @NonNull TextView tvTransition, @NonNull TextView viewCampaign,
      @NonNull LottieAnimationView progressAnimation,
      @NonNull ConstraintLayout progressContainer,
      @NonNull ProgressBar progressBar) {
    // bind passes the same reference here and to searchPopupLayout, so both fields name one view.
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.controlsLayout = controlsLayout;
    this.btnLayout = btnLayout;
    this.backButton = backButton;
    this.playerContainer = playerContainer;
    this.dataLayout = dataLayout;
    this.backButtonLayout = backButtonLayout;
    this.dragSongEdittext = dragSongEdittext;
    this.rbFilter = rbFilter;
    this.glTexture = glTexture;
    this.imageFilterList = imageFilterList;
    this.filterView = filterView;
    this.filterIcon = filterIcon;
    this.playPause = playPause;
    this.suggestedSoundsView = suggestedSoundsView;
    this.transitionIcon = transitionIcon;
    this.line = line;
    this.secondLine = secondLine;
    this.shimmerContainer = shimmerContainer;
    this.movieMenuFilterStub = movieMenuFilterStub;
    this.llBitmojiPreviewsticker = llBitmojiPreviewsticker;
    this.searchLayout = searchLayout;
    this.redCircleIndicator = redCircleIndicator;
    this.viewSearchRecycler = viewSearchRecycler;
    this.albumPlay = albumPlay;
    this.noTabDataText = noTabDataText;
    this.popupText = popupText;
    this.disableLayer = disableLayer;
    this.searchPopupLayout = searchPopupLayout;
    this.clearSearch = clearSearch;
    this.shareIconImage = shareIconImage;
    this.iconShare = iconShare;
    this.rightHeaderButtons = rightHeaderButtons;
    this.redCircleIndicator1 = redCircleIndicator1;
    this.backToPreview = backToPreview;
    this.llFilmSounds = llFilmSounds;
    this.templateCollapsingToolbar = templateCollapsingToolbar;
    this.seekBar = seekBar;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.rbTransition = rbTransition;
    this.filterText = filterText;
    this.tvTransition = tvTransition;
    this.viewCampaign = viewCampaign;
    this.progressAnimation = progressAnimation;
    this.progressContainer = progressContainer;
    this.progressBar = progressBar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view that was passed to bind, which is also searchPopupLayout.
    return rootView;
  }

  @NonNull
  public static TemplatePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplatePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root, which bind then
    // casts to ConstraintLayout. Passing parent still lets the inflater build layout params for
    // that root.
    View root = inflater.inflate(R.layout.activity_template_preview, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null. The view is added before binding, so
      // if bind throws, the view stays attached.
      parent.addView(root);
    }
    // bind always runs on the inflated root, never on parent.
    return bind(root);
  }

  @NonNull
  public static TemplatePreviewBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its name.
    int id;
    // Each break leaves the block with id still holding the id that failed, so control falls to
    // the throw below. A run in which every check passes returns from inside the block and never
    // reaches the throw.
    missingId: {
      // The order of these lookups decides which id is reported when several are absent. For
      // example, with both data and toolbar missing, the checks pass through playerContainer, stop
      // at data, and toolbar is never searched.
      id = R.id.app_bar_layout;
      // findChildViewById searches the root's descendants. A null result passes the cast, but a
      // view of another class throws ClassCastException here, before the null test runs.
      AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.controlsLayout;
      CardView controlsLayout = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (controlsLayout == null) {
        break missingId;
      }

      id = R.id.btn_layout;
      FrameLayout btnLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.backButton;
      LinearLayout backButton = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.playerContainer;
      ConstraintLayout playerContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.data;
      ConstraintLayout dataLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (dataLayout == null) {
        break missingId;
      }

      id = R.id.backButtonLayout;
      // backButtonLayout, line and secondLine stay plain View, so any view class with these ids is
      // accepted.
      View backButtonLayout = ViewBindings.findChildViewById(rootView, id);
      // Because this result is not cast, the only way this step can stop bind is an absent view.
      if (backButtonLayout == null) {
        break missingId;
      }

      id = R.id.dragSongEdittext;
      EditText dragSongEdittext = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (dragSongEdittext == null) {
        break missingId;
      }

      id = R.id.rbFilter;
      LinearLayout rbFilter = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rbFilter == null) {
        break missingId;
      }

      id = R.id.gl_texture;
      GLTextureView glTexture = (GLTextureView) ViewBindings.findChildViewById(rootView, id);
      if (glTexture == null) {
        break missingId;
      }

      id = R.id.image_filter;
      RecyclerView imageFilterList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (imageFilterList == null) {
        break missingId;
      }

      id = R.id.filterView;
      FrameLayout filterView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (filterView == null) {
        break missingId;
      }

      id = R.id.iv_filter;
      ImageView filterIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (filterIcon == null) {
        break missingId;
      }

      id = R.id.playPause;
      ImageView playPause = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playPause == null) {
        break missingId;
      }

      id = R.id.suggestedSoundsView;
      ImageView suggestedSoundsView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (suggestedSoundsView == null) {
        break missingId;
      }

      id = R.id.iv_transition;
      ImageView transitionIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (transitionIcon == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line1;
      View secondLine = ViewBindings.findChildViewById(rootView, id);
      if (secondLine == null) {
        break missingId;
      }

      id = R.id.shimmerContainer;
      LottieAnimationView shimmerContainer = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (shimmerContainer == null) {
        break missingId;
      }

      // bind must run before the stub is inflated. Inflation removes the stub from the tree, so
      // this lookup would then no longer find a ViewStub.
      id = R.id.movie_menu_filter_stub;
      ViewStub movieMenuFilterStub = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (movieMenuFilterStub == null) {
        break missingId;
      }

      id = R.id.llBitmojiPreviewsticker;
      ConstraintLayout llBitmojiPreviewsticker = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (llBitmojiPreviewsticker == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      ConstraintLayout searchLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.redCircleIndicator;
      TextView redCircleIndicator = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (redCircleIndicator == null) {
        break missingId;
      }

      id = R.id.viewSearchRecycler;
      RecyclerView viewSearchRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (viewSearchRecycler == null) {
        break missingId;
      }

      id = R.id.albumPlay;
      TextView albumPlay = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (albumPlay == null) {
        break missingId;
      }

      id = R.id.noTabDataText;
      TextView noTabDataText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noTabDataText == null) {
        break missingId;
      }

      id = R.id.popup_text;
      TextView popupText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (popupText == null) {
        break missingId;
      }

      id = R.id.disableLayer;
      ConstraintLayout disableLayer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (disableLayer == null) {
        break missingId;
      }

      // The root is taken by cast, not lookup, so it needs no id and is never reported as missing.
      // It runs after the disableLayer check, so a missing earlier id is reported before a root
      // of the wrong class causes ClassCastException.
      ConstraintLayout searchPopupLayout = (ConstraintLayout) rootView;

      // Lookups resume under the root after the cast. If the root is of the wrong class, the
      // ClassCastException comes before the remaining ids, from clearSearch on, are checked.
      id = R.id.clearSearch;
      ImageView clearSearch = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (clearSearch == null) {
        break missingId;
      }

      id = R.id.shareIconImage;
      ImageView shareIconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (shareIconImage == null) {
        break missingId;
      }

      id = R.id.iconShare;
      FrameLayout iconShare = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (iconShare == null) {
        break missingId;
      }

      id = R.id.rightHeaderButtons;
      LinearLayout rightHeaderButtons = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rightHeaderButtons == null) {
        break missingId;
      }

      id = R.id.redCircleIndicator1;
      TextView redCircleIndicator1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (redCircleIndicator1 == null) {
        break missingId;
      }

      id = R.id.backToPreview;
      ConstraintLayout backToPreview = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (backToPreview == null) {
        break missingId;
      }

      id = R.id.llFilmSounds;
      RecyclerView llFilmSounds = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (llFilmSounds == null) {
        break missingId;
      }

      id = R.id.template_preview_collapsing_toolbar;
      CollapsingToolbarLayout templateCollapsingToolbar = (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
      if (templateCollapsingToolbar == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      ConstraintLayout toolbarLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.rbTransition;
      LinearLayout rbTransition = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rbTransition == null) {
        break missingId;
      }

      id = R.id.filterText;
      TextView filterText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (filterText == null) {
        break missingId;
      }

      id = R.id.tv_transition;
      TextView tvTransition = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTransition == null) {
        break missingId;
      }

      id = R.id.viewCampaign;
      TextView viewCampaign = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (viewCampaign == null) {
        break missingId;
      }

      id = R.id.progressAnimation;
      LottieAnimationView progressAnimation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (progressAnimation == null) {
        break missingId;
      }

      id = R.id.progressContainer;
      ConstraintLayout progressContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      // This is the final lookup. Reaching the return means every required id resolved to a view
      // of the expected class.
      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // searchPopupLayout is passed twice, filling both the private rootView and the public
      // searchPopupLayout field.
      return new TemplatePreviewBinding(searchPopupLayout, appBarLayout, controlsLayout, btnLayout,
          backButton, playerContainer, dataLayout, backButtonLayout, dragSongEdittext, rbFilter,
          glTexture, imageFilterList, filterView, filterIcon, playPause, suggestedSoundsView,
          transitionIcon, line, secondLine, shimmerContainer, movieMenuFilterStub,
          llBitmojiPreviewsticker, searchLayout, redCircleIndicator, viewSearchRecycler, albumPlay,
          noTabDataText, popupText, disableLayer, searchPopupLayout, clearSearch, shareIconImage,
          iconShare, rightHeaderButtons, redCircleIndicator1, backToPreview,
          llFilmSounds, templateCollapsingToolbar, seekBar, toolbar,
          toolbarLayout, rbTransition, filterText, tvTransition, viewCampaign, progressAnimation,
          progressContainer, progressBar);
    }
    // getResourceName gives the full package:type/entry name of the failed id; for example, the
    // name ends in id/data when the data view is missing. It throws Resources.NotFoundException if
    // the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is signalled as an unchecked NullPointerException carrying that name, so
    // callers of bind and inflate need no throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
