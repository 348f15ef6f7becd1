/*
 * Holds references to thirty views of one layout in public final fields: buttons, two edit texts,
 * a seek bar, a loader animation, layouts and text labels. Callers read the views directly through
 * these fields. The MusicCampaignViewModel field is not set here; subclasses implement
 * setViewModel to receive one.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import app.viewmodel.MusicCampaignViewModel;

public abstract class EditorLayoutBinding extends ViewDataBinding {

  public final CheckBox checkBox;

  public final EditText searchEditText;

  public final EditText titleEditText;

  public final ImageView closeButton;

  public final ImageView backButton;

  public final ImageView shareButton;

  public final ImageView likeButton;

  public final ImageView downloadButton;

  public final ImageView moreButton;

  public final SeekBar progressSeekBar;

  public final ImageView muteButton;

  public final ImageView playButton;

  public final LottieAnimationView loaderAnimation;

  public final ConstraintLayout contentLayout;

  public final ConstraintLayout secondaryLayout;

  public final ConstraintLayout tertiaryLayout;

  public final LinearLayout tabsLayout;

  public final ScrollView scrollView;

  public final ImageView imageView;

  /**
   * A Guideline draws nothing itself. It only serves as an anchor that positions sibling views
   * inside a ConstraintLayout.
   */
  public final Guideline guideline;

  public final TextView timerText;

  public final TextView durationText;

  public final TextView currentTimeText;

  public final TextView volumeText;

  public final TextView hintText;

  public final TextView counterText;

  public final TextView labelText;

  public final RelativeLayout headerLayout;

  public final TextView messageText;

  public final ConstraintLayout rootLayout;

  /**
   * The constructor never assigns this, so it stays null until a subclass or a class in this
   * package stores one.
   */
  protected MusicCampaignViewModel model;

  /**
   * Parameters are copied by position into the fields of the same name. Many neighbouring
   * parameters share a type: six ImageViews run from closeButton to moreButton, and seven
   * TextViews from timerText to labelText. If a subclass passes two of them in swapped order, the
   * code still compiles but binds the wrong views.
   */
  protected EditorLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBox, EditText searchEditText, EditText titleEditText, ImageView closeButton,
      ImageView backButton, ImageView shareButton, ImageView likeButton, ImageView downloadButton,
      ImageView moreButton, SeekBar progressSeekBar, ImageView muteButton, ImageView playButton,
      LottieAnimationView loaderAnimation, ConstraintLayout contentLayout,
      ConstraintLayout secondaryLayout, ConstraintLayout tertiaryLayout,
      LinearLayout tabsLayout, ScrollView scrollView, ImageView imageView, Guideline guideline,
      TextView timerText, TextView durationText, TextView currentTimeText, TextView volumeText,
      TextView hintText, TextView counterText, TextView labelText, RelativeLayout headerLayout,
      TextView messageText, ConstraintLayout rootLayout) {
    // The view fields are assigned only after the base constructor returns. Anything that base
    // constructor calls would still see them as null.
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.searchEditText = searchEditText;
    this.titleEditText = titleEditText;
    this.closeButton = closeButton;
    this.backButton = backButton;
    this.shareButton = shareButton;
    this.likeButton = likeButton;
    this.downloadButton = downloadButton;
    this.moreButton = moreButton;
    this.progressSeekBar = progressSeekBar;
    this.muteButton = muteButton;
    this.playButton = playButton;
    this.loaderAnimation = loaderAnimation;
    this.contentLayout = contentLayout;
    this.secondaryLayout = secondaryLayout;
    this.tertiaryLayout = tertiaryLayout;
    this.tabsLayout = tabsLayout;
    this.scrollView = scrollView;
    this.imageView = imageView;
    this.guideline = guideline;
    this.timerText = timerText;
    this.durationText = durationText;
    this.currentTimeText = currentTimeText;
    this.volumeText = volumeText;
    this.hintText = hintText;
    this.counterText = counterText;
    this.labelText = labelText;
    this.headerLayout = headerLayout;
    this.messageText = messageText;
    this.rootLayout = rootLayout;
  }

  /**
   * Each subclass decides how the model is stored and how the views react to it.
   */
  public abstract void setViewModel(MusicCampaignViewModel viewModel);
}
