/*
 * Binds template_carousel_list_item, a RelativeLayout root combining a video area (an ExoPlayer
 * PlayerView, a preview thumbnail and a play/pause button), favourite and share controls, and a
 * photo-required notice. inflate builds the tree without attaching it, adds it to the parent only
 * on request, and passes it to bind. bind resolves eleven IDs in a fixed order, so every public
 * field is non-null once the constructor runs. A single absent view stops binding with a
 * NullPointerException naming that ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.jet.wakau.R;

public final class TemplateCarouselListItemBinding {
  private final RelativeLayout rootView;

  /**
   * Favourite and share each come as a FrameLayout container plus an ImageView field,
   * favouriteImage and shareImage; bind checks only that each exists under the root, not that one
   * is nested in the other.
   */
  public final FrameLayout addToFavouriteLayout;

  public final FrameLayout addToShareLayout;

  public final ImageView favouriteImage;

  public final FrameLayout videoLayout;

  public final FrameLayout photoRequiredLayout;

  public final TextView photoRequiredText;

  public final ImageView playPauseButton;

  /**
   * Typed as the ExoPlayer UI PlayerView; the view at player_View must be that class or a
   * subclass, or the lookup's cast throws ClassCastException.
   */
  public final PlayerView playerView;

  public final LinearLayout screenLayout;

  public final ImageView shareImage;

  public final ImageView videoPreviewThumbnail;

  private TemplateCarouselListItemBinding(RelativeLayout rootView,
      FrameLayout addToFavouriteLayout, FrameLayout addToShareLayout,
      ImageView favouriteImage, FrameLayout videoLayout,
      FrameLayout photoRequiredLayout, TextView photoRequiredText,
      ImageView playPauseButton, PlayerView playerView,
      LinearLayout screenLayout, ImageView shareImage,
      ImageView videoPreviewThumbnail) {
    this.rootView = rootView;
    this.addToFavouriteLayout = addToFavouriteLayout;
    this.addToShareLayout = addToShareLayout;
    this.favouriteImage = favouriteImage;
    this.videoLayout = videoLayout;
    this.photoRequiredLayout = photoRequiredLayout;
    this.photoRequiredText = photoRequiredText;
    this.playPauseButton = playPauseButton;
    this.playerView = playerView;
    this.screenLayout = screenLayout;
    this.shareImage = shareImage;
    this.videoPreviewThumbnail = videoPreviewThumbnail;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static TemplateCarouselListItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; when attachToParent is true the parent must
    // be non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.template_carousel_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Several fields differ from their IDs: videoLayout is frameLayout, playPauseButton is
   * play_pause_video_button, playerView is player_View with a capital V, screenLayout is screen,
   * and videoPreviewThumbnail is video_preview_thumbnail. Renaming any of these IDs in the layout means
   * changing it here too. The root must be a RelativeLayout, or the cast below throws
   * ClassCastException.
   */
  public static TemplateCarouselListItemBinding bind(View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // Worked case: with every view present except play_pause_video_button, the first six lookups
    // succeed, id is left at play_pause_video_button, the remaining four lookups are skipped, and
    // the error names that ID. Adding a required view means a lookup here, a constructor parameter
    // and a field, with constructor arguments kept in matching positions.
    missingId: {
      id = R.id.add_to_favourite_layout;
      FrameLayout addToFavouriteLayout = ViewBindings.findChildViewById(rootView, id);
      if (addToFavouriteLayout == null) {
        break missingId;
      }

      id = R.id.add_to_share_layout;
      FrameLayout addToShareLayout = ViewBindings.findChildViewById(rootView, id);
      if (addToShareLayout == null) {
        break missingId;
      }

      id = R.id.favourite_image;
      ImageView favouriteImage = ViewBindings.findChildViewById(rootView, id);
      if (favouriteImage == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.photo_required_layout;
      FrameLayout photoRequiredLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoRequiredLayout == null) {
        break missingId;
      }

      id = R.id.photo_required_text;
      TextView photoRequiredText = ViewBindings.findChildViewById(rootView, id);
      if (photoRequiredText == null) {
        break missingId;
      }

      id = R.id.play_pause_video_button;
      ImageView playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.player_View;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.screen;
      LinearLayout screenLayout = ViewBindings.findChildViewById(rootView, id);
      if (screenLayout == null) {
        break missingId;
      }

      id = R.id.share_image;
      ImageView shareImage = ViewBindings.findChildViewById(rootView, id);
      if (shareImage == null) {
        break missingId;
      }

      id = R.id.video_preview_thumbnail;
      ImageView videoPreviewThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (videoPreviewThumbnail == null) {
        break missingId;
      }

      return new TemplateCarouselListItemBinding((RelativeLayout) rootView, addToFavouriteLayout,
          addToShareLayout, favouriteImage, videoLayout, photoRequiredLayout, photoRequiredText,
          playPauseButton, playerView, screenLayout, shareImage, videoPreviewThumbnail);
    }
    // id always holds the ID of the lookup that failed, because each check assigns it just before
    // searching; getResourceName turns it into the package:id/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
