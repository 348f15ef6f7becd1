/*
 * View-binding holder for a preview item whose root is a RelativeLayout holding a GL texture view,
 * a thumbnail, a play/pause button and two containers. inflate inflates the
 * template_transition_list_item layout and passes the root to bind. bind finds each required child
 * by id in a fixed order and throws, naming the first one that is missing. On success it returns a
 * holder of final references.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jet.wakau.R;
import com.wakau.imagetovideo.render.GLTextureView;

import androidx.viewbinding.ViewBindings;

public final class VideoPreviewItemBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GLTextureView animatedImagePlayerView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView playPauseVideoButton;

  @NonNull
  public final LinearLayout screen;

  @NonNull
  public final ImageView videoPreviewThumbnail;

  private VideoPreviewItemBinding(@NonNull RelativeLayout rootView,
      @NonNull GLTextureView animatedImagePlayerView, @NonNull FrameLayout frameLayout,
      @NonNull ImageView playPauseVideoButton, @NonNull LinearLayout screen,
      @NonNull ImageView videoPreviewThumbnail) {
    this.rootView = rootView;
    this.animatedImagePlayerView = animatedImagePlayerView;
    this.frameLayout = frameLayout;
    this.playPauseVideoButton = playPauseVideoButton;
    this.screen = screen;
    this.videoPreviewThumbnail = videoPreviewThumbnail;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPreviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets its layout params be used without attaching the view. The
    // explicit addView follows only when attachToParent is set.
    View root = inflater.inflate(R.layout.template_transition_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPreviewItemBinding bind(@NonNull View rootView) {
    // id always holds the view id being looked up, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.animatedImagePlayerView;
      GLTextureView animatedImagePlayerView = (GLTextureView) ViewBindings.findChildViewById(rootView, id);
      if (animatedImagePlayerView == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.play_pause_video_button;
      ImageView playPauseVideoButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playPauseVideoButton == null) {
        break missingId;
      }

      id = R.id.screen;
      LinearLayout screen = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (screen == null) {
        break missingId;
      }

      // This is the last lookup; control reaches the constructor only when all five children are
      // present.
      id = R.id.video_preview_thumbnail;
      ImageView videoPreviewThumbnail = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (videoPreviewThumbnail == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a RelativeLayout. Here
      // that check comes only after every child lookup has succeeded.
      return new VideoPreviewItemBinding((RelativeLayout) rootView, animatedImagePlayerView,
          frameLayout, playPauseVideoButton, screen, videoPreviewThumbnail);
    }
    // missingId here is a String, separate from the block label of the same name, because Java
    // keeps labels and variables in different namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
