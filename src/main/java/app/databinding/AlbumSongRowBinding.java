/*
 * Wraps the views of one inflated album song row in typed final fields, so callers reach each
 * child without repeated id lookups. An instance comes from inflate, which creates the row layout
 * and hands its root to bind, or from bind called on a row that was inflated elsewhere. bind is
 * the single place that finds the children; it either builds a complete object through the private
 * constructor or throws. The fields are set once and never change. getRoot returns the row's outer
 * ConstraintLayout for the caller to place in its own hierarchy.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.jet.wakau.R;
import androidx.viewbinding.ViewBindings;

public final class AlbumSongRowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout addSoundLayout;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout detailLayout;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ConstraintLayout layProgress;

  @NonNull
  public final View line;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Not looked up by id: bind assigns the root view itself here, so this field and getRoot refer
   * to the same object.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView selectCategorySoundButton;

  @NonNull
  public final LottieAnimationView songPlayAnimation;

  @NonNull
  public final TextView soundDesc;

  @NonNull
  public final ImageView soundIconThumb;

  @NonNull
  public final TextView soundTitle;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final LottieAnimationView useSoundLottie;

  private AlbumSongRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout addSoundLayout, @NonNull CardView cardView,
      @NonNull LinearLayout detailLayout, @NonNull ImageView ivShare,
      @NonNull ConstraintLayout layProgress, @NonNull View line,
      @NonNull ProgressBar progressBar, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView selectCategorySoundButton,
      @NonNull LottieAnimationView songPlayAnimation, @NonNull TextView soundDesc,
      @NonNull ImageView soundIconThumb, @NonNull TextView soundTitle, @NonNull TextView tvName,
      @NonNull TextView tvProgress, @NonNull LottieAnimationView useSoundLottie) {
    this.rootView = rootView;
    this.addSoundLayout = addSoundLayout;
    this.cardView = cardView;
    this.detailLayout = detailLayout;
    this.ivShare = ivShare;
    this.layProgress = layProgress;
    this.line = line;
    this.progressBar = progressBar;
    this.contentLayout = contentLayout;
    this.selectCategorySoundButton = selectCategorySoundButton;
    this.songPlayAnimation = songPlayAnimation;
    this.soundDesc = soundDesc;
    this.soundIconThumb = soundIconThumb;
    this.soundTitle = soundTitle;
    this.tvName = tvName;
    this.tvProgress = tvProgress;
    this.useSoundLottie = useSoundLottie;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumSongRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from the parent's type,
    // while false makes inflate return the row's own root rather than parent, which bind needs for
    // its cast; attaching is done separately below.
    View root = inflater.inflate(R.layout.album_songs_row, parent, false);
    // When attachToParent is true, parent must be non-null, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumSongRowBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be named in the exception below.
    int id;
    // Any failed lookup breaks out of this labelled block with id still holding the id that
    // failed, and only a full pass reaches the return inside. Lookups run in field order, so if
    // several views are missing, the first one in this order is the one reported.
    missingId: {
      id = R.id.addSoundLayout;
      FrameLayout addSoundLayout = ViewBindings.findChildViewById(rootView, id);
      if (addSoundLayout == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.detail_layout;
      LinearLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.layProgress;
      ConstraintLayout layProgress = ViewBindings.findChildViewById(rootView, id);
      if (layProgress == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is reused rather than searched for, so there is no id to check; a root that is
      // not a ConstraintLayout fails here with ClassCastException before the remaining lookups
      // run.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.select_category_sound_button;
      TextView selectCategorySoundButton = ViewBindings.findChildViewById(rootView, id);
      if (selectCategorySoundButton == null) {
        break missingId;
      }

      id = R.id.songPlayAnimation;
      LottieAnimationView songPlayAnimation = ViewBindings.findChildViewById(rootView, id);
      if (songPlayAnimation == null) {
        break missingId;
      }

      id = R.id.sound_desc;
      TextView soundDesc = ViewBindings.findChildViewById(rootView, id);
      if (soundDesc == null) {
        break missingId;
      }

      id = R.id.sound_icon_thumb;
      ImageView soundIconThumb = ViewBindings.findChildViewById(rootView, id);
      if (soundIconThumb == null) {
        break missingId;
      }

      id = R.id.sound_title;
      TextView soundTitle = ViewBindings.findChildViewById(rootView, id);
      if (soundTitle == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.use_sound_lottie;
      LottieAnimationView useSoundLottie = ViewBindings.findChildViewById(rootView, id);
      if (useSoundLottie == null) {
        break missingId;
      }

      // rootView is cast again for the root field; it is the same object already held as
      // contentLayout.
      return new AlbumSongRowBinding((ConstraintLayout) rootView, addSoundLayout, cardView,
          detailLayout, ivShare, layProgress, line, progressBar, contentLayout,
          selectCategorySoundButton, songPlayAnimation, soundDesc, soundIconThumb, soundTitle,
          tvName, tvProgress, useSoundLottie);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so an id declared as
    // @+id/tvName is reported ending in id/tvName, naming the view that the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
