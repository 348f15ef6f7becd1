/*
 * Binds the recommended video item layout: a RelativeLayout root holding a card, a collection
 * icon, an eye icon, a thumbnail, and a view count text inside its own layout. inflate builds the
 * tree detached, adds it to the parent only on request, and passes it to bind. bind resolves the
 * six child views in a fixed order. It returns a binding only when all six are present and
 * otherwise throws an exception naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.jet.wakau.R;

public final class RecommendedVideoItemBinding {
  private final RelativeLayout rootView;

  public final CardView cardView;

  public final ImageView collectionIcon;

  public final ImageView eyeView;

  public final RelativeLayout videoContainer;

  public final ImageView videoThumb;

  public final TextView viewCountText;

  public final LinearLayout viewCountLayout;

  private RecommendedVideoItemBinding(RelativeLayout rootView, CardView cardView,
      ImageView collectionIcon, ImageView eyeView,
      RelativeLayout videoContainer, ImageView videoThumb,
      TextView viewCountText, LinearLayout viewCountLayout) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.collectionIcon = collectionIcon;
    this.eyeView = eyeView;
    this.videoContainer = videoContainer;
    this.videoThumb = videoThumb;
    this.viewCountText = viewCountText;
    this.viewCountLayout = viewCountLayout;
  }

  public RelativeLayout getRootView() {
    return rootView;
  }

  public static RecommendedVideoItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only when attachToParent is true, so parent must be non-null in
    // that case.
    View root = inflater.inflate(R.layout.search_inner_recommended_user_video_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecommendedVideoItemBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still holding the id just tried. For
    // example, if eye_view is absent, the message names eye_view and the thumbnail and view count
    // lookups are never attempted.
    missingId: {
      id = R.id.card_view;
      CardView cardView = (CardView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.collection_icon;
      ImageView collectionIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (collectionIcon == null) {
        break missingId;
      }

      id = R.id.eye_view;
      ImageView eyeView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (eyeView == null) {
        break missingId;
      }

      // The video container is the root itself, so videoContainer and getRootView return the same
      // RelativeLayout. A root of any other type fails this cast with a ClassCastException.
      RelativeLayout videoContainer = (RelativeLayout) rootView;

      id = R.id.video_thumb;
      ImageView videoThumb = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (videoThumb == null) {
        break missingId;
      }

      id = R.id.view_count;
      TextView viewCountText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewCountText == null) {
        break missingId;
      }

      id = R.id.view_count_layout;
      LinearLayout viewCountLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewCountLayout == null) {
        break missingId;
      }

      return new RecommendedVideoItemBinding((RelativeLayout) rootView, cardView, collectionIcon,
          eyeView, videoContainer, videoThumb, viewCountText, viewCountLayout);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
