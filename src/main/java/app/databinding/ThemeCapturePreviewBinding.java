/*
 * Gives typed access to the views of the activity_theme_capture_preview layout, whose root is a
 * ConstraintLayout. The one-argument inflate delegates to the three-argument form with no parent,
 * and that form inflates the layout and hands its root to bind. bind finds each required child by
 * id in turn. It either builds the binding through the private constructor or throws, naming the
 * first id that is absent. The object holds only view references and keeps no other state.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;
import com.jet.wakau.R;

import in.weldalix.vi_tok.jetcamera.templates.themeshootutils.ThemePlayView;
import in.weldalix.vi_tok.jetcamera.templates.themeshootutils.ThemePreviewLiveWindow;

import androidx.viewbinding.ViewBindings;

public final class ThemeCapturePreviewBinding {

  /**
   * Each public field is final and is set once by the private constructor from a view that bind
   * has already found.
   */
  @NonNull public final CheckBox filterCheckBox;

  @NonNull public final ConstraintLayout checkboxLayout;

  @NonNull public final TabLayout filterTabLayout;

  @NonNull public final ViewPager filterViewPager;

  @NonNull public final ImageView shareIcon;

  @NonNull public final LottieAnimationView loadingAnimation;

  @NonNull public final ConstraintLayout loadingLayout;

  @NonNull public final RecyclerView rlThemeClips;

  @NonNull public final TextView textView13;

  @NonNull public final ImageView themeBack;

  @NonNull public final TextView themeCompile;

  @NonNull public final SeekBar themeFilterSeek;

  @NonNull public final ThemePlayView themePlayView;

  /**
   * bind casts directly to ThemePlayView and ThemePreviewLiveWindow. The layout must declare these
   * exact view types under their ids, or bind fails with ClassCastException.
   */
  @NonNull public final ThemePreviewLiveWindow themePreviewWindow;

  @NonNull public final ConstraintLayout toolbarLay;

  @NonNull public final CardView videoPreviewLayout;

  /**
   * Kept privately and returned by getRoot. Unlike the other fields, it is not looked up: it is
   * the view that was passed to bind.
   */
  @NonNull private final ConstraintLayout rootView;

  /**
   * Only bind calls this constructor, after every lookup has returned non-null. The arguments are
   * positional, so their order must match bind's call.
   */
  private ThemeCapturePreviewBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox filterCheckBox,
      @NonNull ConstraintLayout checkboxLayout, @NonNull TabLayout filterTabLayout,
      @NonNull ViewPager filterViewPager, @NonNull ImageView shareIcon,
      @NonNull LottieAnimationView loadingAnimation,
      @NonNull ConstraintLayout loadingLayout, @NonNull RecyclerView rlThemeClips,
      @NonNull TextView textView13, @NonNull ImageView themeBack, @NonNull TextView themeCompile,
      @NonNull SeekBar themeFilterSeek, @NonNull ThemePlayView themePlayView,
      @NonNull ThemePreviewLiveWindow themePreviewWindow, @NonNull ConstraintLayout toolbarLay,
      @NonNull CardView videoPreviewLayout) {
    this.rootView = rootView;
    this.filterCheckBox = filterCheckBox;
    this.checkboxLayout = checkboxLayout;
    this.filterTabLayout = filterTabLayout;
    this.filterViewPager = filterViewPager;
    this.shareIcon = shareIcon;
    this.loadingAnimation = loadingAnimation;
    this.loadingLayout = loadingLayout;
    this.rlThemeClips = rlThemeClips;
    this.textView13 = textView13;
    this.themeBack = themeBack;
    this.themeCompile = themeCompile;
    this.themeFilterSeek = themeFilterSeek;
    this.themePlayView = themePlayView;
    this.themePreviewWindow = themePreviewWindow;
    this.toolbarLay = toolbarLay;
    this.videoPreviewLayout = videoPreviewLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThemeCapturePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout parameters from a parent. Because attachToParent
    // is false, the root is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThemeCapturePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that inflate returns the new layout root rather than the
    // parent. parent is still passed so that layout parameters are built for it, and the root is
    // added by hand below when attaching is requested.
    View root = inflater.inflate(R.layout.activity_theme_capture_preview, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThemeCapturePreviewBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Breaking out of this block skips the constructor and leaves id holding the id whose lookup
    // failed.
    missingId: {
      id = R.id.filterCheckBox;
      // A view found under the id but of another type fails the cast with ClassCastException
      // instead of giving the missing-view message.
      CheckBox filterCheckBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (filterCheckBox == null) {
        break missingId;
      }

      id = R.id.checkboxLayout;
      ConstraintLayout checkboxLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (checkboxLayout == null) {
        break missingId;
      }

      id = R.id.filter_tab_layout;
      TabLayout filterTabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (filterTabLayout == null) {
        break missingId;
      }

      id = R.id.filter_view_pager;
      ViewPager filterViewPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (filterViewPager == null) {
        break missingId;
      }

      id = R.id.shareIcon;
      ImageView shareIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.loadingAnimation;
      LottieAnimationView loadingAnimation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      ConstraintLayout loadingLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.rl_theme_clips;
      RecyclerView rlThemeClips = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rlThemeClips == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.theme_back;
      ImageView themeBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (themeBack == null) {
        break missingId;
      }

      id = R.id.theme_compile;
      TextView themeCompile = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (themeCompile == null) {
        break missingId;
      }

      id = R.id.theme_filter_seek;
      SeekBar themeFilterSeek = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (themeFilterSeek == null) {
        break missingId;
      }

      id = R.id.theme_play_view;
      ThemePlayView themePlayView = (ThemePlayView) ViewBindings.findChildViewById(rootView, id);
      if (themePlayView == null) {
        break missingId;
      }

      id = R.id.themePreviewWindow;
      ThemePreviewLiveWindow themePreviewWindow = (ThemePreviewLiveWindow) ViewBindings.findChildViewById(rootView, id);
      if (themePreviewWindow == null) {
        break missingId;
      }

      id = R.id.toolbarLay;
      ConstraintLayout toolbarLay = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolbarLay == null) {
        break missingId;
      }

      id = R.id.videoPreviewLayout;
      CardView videoPreviewLayout = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (videoPreviewLayout == null) {
        break missingId;
      }

      // The root itself is not checked before this cast. A root that is not a ConstraintLayout
      // fails only here, after all the lookups have passed.
      return new ThemeCapturePreviewBinding((ConstraintLayout) rootView, filterCheckBox, checkboxLayout,
          filterTabLayout, filterViewPager, shareIcon, loadingAnimation, loadingLayout,
          rlThemeClips, textView13, themeBack, themeCompile, themeFilterSeek, themePlayView,
          themePreviewWindow, toolbarLay, videoPreviewLayout);
    }
    // For example, if rl_theme_clips is absent, the lookups up to loadingLayout succeed and id
    // holds R.id.rl_theme_clips. The exception message then ends with that id's full resource
    // name, of the form package:id/rl_theme_clips.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
