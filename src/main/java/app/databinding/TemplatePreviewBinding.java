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

/**
 * Holds direct references to the views of activity_template_preview. Every public field is
 * non-null once construction succeeds, because a binding is never built with only part of its
 * views.
 */
public final class TemplatePreviewBinding {
  /**
   * This is the root passed to bind. The same object is exposed again as rootContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CardView bottomLayout;

  @NonNull
  public final FrameLayout btnLayout;

  @NonNull
  public final LinearLayout closePreviewLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout dataLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final LinearLayout filterLayout;

  @NonNull
  public final GLTextureView glTexture;

  @NonNull
  public final RecyclerView imageFilterList;

  @NonNull
  public final FrameLayout imageFilterLayout;

  @NonNull
  public final ImageView filterIcon;

  @NonNull
  public final ImageView playPauseIcon;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final ImageView transitionIcon;

  @NonNull
  public final View line;

  @NonNull
  public final View secondLine;

  @NonNull
  public final LottieAnimationView lottiePlaceholder;

  /**
   * This holds the stub itself, not what it inflates. Once the stub is inflated, it leaves the
   * hierarchy and this reference no longer points at a shown view.
   */
  @NonNull
  public final ViewStub movieMenuFilterStub;

  @NonNull
  public final ConstraintLayout nameWiseContentLayout;

  @NonNull
  public final ConstraintLayout nameWiseLayout;

  @NonNull
  public final TextView nameWiseLevel;

  @NonNull
  public final RecyclerView nameWiseRecycler;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final TextView nothingFound;

  @NonNull
  public final TextView popupText;

  @NonNull
  public final ConstraintLayout progressLayout;

  /**
   * This is the same instance as rootView, because bind casts the root instead of looking up an
   * id.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final ImageView searchViewClear;

  @NonNull
  public final ImageView shareImage;

  @NonNull
  public final FrameLayout shareLayout;

  @NonNull
  public final LinearLayout soundLevelLayout;

  @NonNull
  public final TextView suggestSoundLevel;

  @NonNull
  public final ConstraintLayout suggestedSoundLayout;

  @NonNull
  public final RecyclerView suggestedSoundRecycler;

  @NonNull
  public final CollapsingToolbarLayout templateCollapsingToolbar;

  @NonNull
  public final SeekBar templateProgressSeekbar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ConstraintLayout toolbarLayout;

  @NonNull
  public final LinearLayout transitionLayout;

  @NonNull
  public final TextView tvFilter;

  @NonNull
  public final TextView tvTransition;

  @NonNull
  public final TextView tvWebView;

  @NonNull
  public final LottieAnimationView videoCreateAnimation;

  @NonNull
  public final ConstraintLayout videoCreateProgressLayout;

  @NonNull
  public final ProgressBar videoCreationProgress;

  /**
   * The constructor is private, so every instance comes from bind, which has null-checked each
   * argument. Argument order must match the call in bind exactly. Several neighbours share a type
   * (line and secondLine are both View), so a swap still compiles but mislabels views.
   */
  private TemplatePreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CardView bottomLayout,
      @NonNull FrameLayout btnLayout, @NonNull LinearLayout closePreviewLayout,
      @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout dataLayout,
      @NonNull View divider, @NonNull EditText searchEditText, @NonNull LinearLayout filterLayout,
      @NonNull GLTextureView glTexture, @NonNull RecyclerView imageFilterList,
      @NonNull FrameLayout imageFilterLayout, @NonNull ImageView filterIcon,
      @NonNull ImageView playPauseIcon, @NonNull ImageView searchIcon,
      @NonNull ImageView transitionIcon, @NonNull View line, @NonNull View secondLine,
      @NonNull LottieAnimationView lottiePlaceholder, @NonNull ViewStub movieMenuFilterStub,
      @NonNull ConstraintLayout nameWiseContentLayout, @NonNull ConstraintLayout nameWiseLayout,
      @NonNull TextView nameWiseLevel, @NonNull RecyclerView nameWiseRecycler,
      @NonNull TextView nextButton, @NonNull TextView nothingFound, @NonNull TextView popupText,
      @NonNull ConstraintLayout progressLayout, @NonNull ConstraintLayout rootContainer,
      @NonNull ImageView searchViewClear, @NonNull ImageView shareImage,
      @NonNull FrameLayout shareLayout, @NonNull LinearLayout soundLevelLayout,
      @NonNull TextView suggestSoundLevel, @NonNull ConstraintLayout suggestedSoundLayout,
      @NonNull RecyclerView suggestedSoundRecycler,
      @NonNull CollapsingToolbarLayout templateCollapsingToolbar,
      @NonNull SeekBar templateProgressSeekbar, @NonNull Toolbar toolbar,
      @NonNull ConstraintLayout toolbarLayout, @NonNull LinearLayout transitionLayout,
      @NonNull TextView tvFilter, @NonNull TextView tvTransition, @NonNull TextView tvWebView,
      @NonNull LottieAnimationView videoCreateAnimation,
      @NonNull ConstraintLayout videoCreateProgressLayout,
      @NonNull ProgressBar videoCreationProgress) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bottomLayout = bottomLayout;
    this.btnLayout = btnLayout;
    this.closePreviewLayout = closePreviewLayout;
    this.contentLayout = contentLayout;
    this.dataLayout = dataLayout;
    this.divider = divider;
    this.searchEditText = searchEditText;
    this.filterLayout = filterLayout;
    this.glTexture = glTexture;
    this.imageFilterList = imageFilterList;
    this.imageFilterLayout = imageFilterLayout;
    this.filterIcon = filterIcon;
    this.playPauseIcon = playPauseIcon;
    this.searchIcon = searchIcon;
    this.transitionIcon = transitionIcon;
    this.line = line;
    this.secondLine = secondLine;
    this.lottiePlaceholder = lottiePlaceholder;
    this.movieMenuFilterStub = movieMenuFilterStub;
    this.nameWiseContentLayout = nameWiseContentLayout;
    this.nameWiseLayout = nameWiseLayout;
    this.nameWiseLevel = nameWiseLevel;
    this.nameWiseRecycler = nameWiseRecycler;
    this.nextButton = nextButton;
    this.nothingFound = nothingFound;
    this.popupText = popupText;
    this.progressLayout = progressLayout;
    this.rootContainer = rootContainer;
    this.searchViewClear = searchViewClear;
    this.shareImage = shareImage;
    this.shareLayout = shareLayout;
    this.soundLevelLayout = soundLevelLayout;
    this.suggestSoundLevel = suggestSoundLevel;
    this.suggestedSoundLayout = suggestedSoundLayout;
    this.suggestedSoundRecycler = suggestedSoundRecycler;
    this.templateCollapsingToolbar = templateCollapsingToolbar;
    this.templateProgressSeekbar = templateProgressSeekbar;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.transitionLayout = transitionLayout;
    this.tvFilter = tvFilter;
    this.tvTransition = tvTransition;
    this.tvWebView = tvWebView;
    this.videoCreateAnimation = videoCreateAnimation;
    this.videoCreateProgressLayout = videoCreateProgressLayout;
    this.videoCreationProgress = videoCreationProgress;
  }

  /**
   * Returns the view that was passed to bind or produced by inflate.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The root then gets no LayoutParams from its layout_* attributes until
   * it is added to some container.
   */
  @NonNull
  public static TemplatePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplatePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, then adds the root by hand. This way bind receives the layout
    // root itself rather than the parent that an attaching inflate would return. Passing parent
    // still lets the root's layout_* attributes produce matching LayoutParams.
    View root = inflater.inflate(R.layout.activity_template_preview, parent, false);
    // attachToParent true with a null parent throws NullPointerException here, before any binding
    // exists.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first absent id. Throws ClassCastException if a view is
   * present with another type, or if the root is not a ConstraintLayout. Never returns null.
   */
  @NonNull
  public static TemplatePreviewBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its name.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path with id still set
    // to the failing value. Only the final return leaves the block normally.
    missingId: {
      id = R.id.app_bar_layout;
      // A null result is the only failure checked. A view of the wrong type fails at the cast
      // instead.
      AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      CardView bottomLayout = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.btn_layout;
      FrameLayout btnLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.close_preview;
      LinearLayout closePreviewLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (closePreviewLayout == null) {
        break missingId;
      }

      id = R.id.constraintLayout9;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.data;
      ConstraintLayout dataLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (dataLayout == null) {
        break missingId;
      }

      id = R.id.div;
      // divider, line and secondLine stay plain View, so any view class with these ids is
      // accepted.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.editSearchView;
      EditText searchEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.filter_layout;
      LinearLayout filterLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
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

      id = R.id.image_filter_layout;
      FrameLayout imageFilterLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (imageFilterLayout == null) {
        break missingId;
      }

      id = R.id.iv_filter;
      ImageView filterIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (filterIcon == null) {
        break missingId;
      }

      id = R.id.iv_playPause;
      ImageView playPauseIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playPauseIcon == null) {
        break missingId;
      }

      id = R.id.iv_search_btn;
      ImageView searchIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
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

      id = R.id.lottie_placeholder;
      LottieAnimationView lottiePlaceholder = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (lottiePlaceholder == null) {
        break missingId;
      }

      id = R.id.movie_menu_filter_stub;
      ViewStub movieMenuFilterStub = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (movieMenuFilterStub == null) {
        break missingId;
      }

      id = R.id.name_wise_content_layout;
      ConstraintLayout nameWiseContentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (nameWiseContentLayout == null) {
        break missingId;
      }

      id = R.id.name_wise_layout;
      ConstraintLayout nameWiseLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (nameWiseLayout == null) {
        break missingId;
      }

      id = R.id.name_wise_lvl;
      TextView nameWiseLevel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameWiseLevel == null) {
        break missingId;
      }

      id = R.id.name_wise_recycler;
      RecyclerView nameWiseRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (nameWiseRecycler == null) {
        break missingId;
      }

      id = R.id.next_button;
      TextView nextButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.nothing_found;
      TextView nothingFound = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nothingFound == null) {
        break missingId;
      }

      id = R.id.popup_text;
      TextView popupText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (popupText == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      ConstraintLayout progressLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      // The root is taken by cast, not lookup, so it needs no id and is never reported as missing.
      // It runs after the progressLayout check, so a missing earlier id is reported before a root
      // of the wrong class causes ClassCastException.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.searchViewClear;
      ImageView searchViewClear = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (searchViewClear == null) {
        break missingId;
      }

      id = R.id.share_image;
      ImageView shareImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (shareImage == null) {
        break missingId;
      }

      id = R.id.share_layout;
      FrameLayout shareLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }

      id = R.id.sound_lvl_layout;
      LinearLayout soundLevelLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (soundLevelLayout == null) {
        break missingId;
      }

      id = R.id.suggest_sound_lvl;
      TextView suggestSoundLevel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (suggestSoundLevel == null) {
        break missingId;
      }

      id = R.id.suggested_sound_layout;
      ConstraintLayout suggestedSoundLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (suggestedSoundLayout == null) {
        break missingId;
      }

      id = R.id.suggested_sound_recycler;
      RecyclerView suggestedSoundRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (suggestedSoundRecycler == null) {
        break missingId;
      }

      id = R.id.template_preview_collapsing_toolbar;
      CollapsingToolbarLayout templateCollapsingToolbar = (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
      if (templateCollapsingToolbar == null) {
        break missingId;
      }

      id = R.id.templateProgressSeekbar;
      SeekBar templateProgressSeekbar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (templateProgressSeekbar == null) {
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

      id = R.id.transition_layout;
      LinearLayout transitionLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (transitionLayout == null) {
        break missingId;
      }

      id = R.id.tv_filter;
      TextView tvFilter = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFilter == null) {
        break missingId;
      }

      id = R.id.tv_transition;
      TextView tvTransition = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTransition == null) {
        break missingId;
      }

      id = R.id.tvWebView;
      TextView tvWebView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWebView == null) {
        break missingId;
      }

      id = R.id.video_create_animation;
      LottieAnimationView videoCreateAnimation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (videoCreateAnimation == null) {
        break missingId;
      }

      id = R.id.video_create_progress_layout;
      ConstraintLayout videoCreateProgressLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (videoCreateProgressLayout == null) {
        break missingId;
      }

      id = R.id.video_creation_progress;
      ProgressBar videoCreationProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (videoCreationProgress == null) {
        break missingId;
      }

      // rootContainer is passed twice, filling both the private rootView and the public
      // rootContainer field.
      return new TemplatePreviewBinding(rootContainer, appBarLayout, bottomLayout, btnLayout,
          closePreviewLayout, contentLayout, dataLayout, divider, searchEditText, filterLayout,
          glTexture, imageFilterList, imageFilterLayout, filterIcon, playPauseIcon, searchIcon,
          transitionIcon, line, secondLine, lottiePlaceholder, movieMenuFilterStub,
          nameWiseContentLayout, nameWiseLayout, nameWiseLevel, nameWiseRecycler, nextButton,
          nothingFound, popupText, progressLayout, rootContainer, searchViewClear, shareImage,
          shareLayout, soundLevelLayout, suggestSoundLevel, suggestedSoundLayout,
          suggestedSoundRecycler, templateCollapsingToolbar, templateProgressSeekbar, toolbar,
          toolbarLayout, transitionLayout, tvFilter, tvTransition, tvWebView, videoCreateAnimation,
          videoCreateProgressLayout, videoCreationProgress);
    }
    // id now holds the value whose lookup returned null. getResourceName gives the name in
    // package:type/entry form. An id with no resource entry makes it throw
    // Resources.NotFoundException instead of reaching the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
