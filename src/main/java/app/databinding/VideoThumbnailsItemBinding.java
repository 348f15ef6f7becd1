/*
 * Binds the views of the video_thumbnails_item layout, whose root must be a FrameLayout. inflate
 * builds the layout and passes its root to bind, which finds four child views by id and throws a
 * NullPointerException naming the first one missing. The clipLayout field is the root itself, so
 * clipLayout and getRoot return the same object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jet.wakau.R;

public final class VideoThumbnailsItemBinding {
  private final FrameLayout rootView;

  /**
   * Bound to the id itemView, not to a name matching this field.
   */
  public final LinearLayout itemContainer;

  public final ImageView deleteIcon;

  public final ImageView itemImage;

  /**
   * Refers to the same FrameLayout as rootView; bind takes it from the root rather than looking it
   * up by id.
   */
  public final FrameLayout clipLayout;

  public final TextView clipDuration;

  private VideoThumbnailsItemBinding(FrameLayout rootView,
      LinearLayout itemContainer, ImageView deleteIcon,
      ImageView itemImage, FrameLayout clipLayout,
      TextView clipDuration) {
    this.rootView = rootView;
    this.itemContainer = itemContainer;
    this.deleteIcon = deleteIcon;
    this.itemImage = itemImage;
    this.clipLayout = clipLayout;
    this.clipDuration = clipDuration;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static VideoThumbnailsItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.video_thumbnails_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VideoThumbnailsItemBinding bind(View rootView) {
    // Every required child must be present; otherwise the missing id is reported below.
    int id;
    missingId: {
      id = R.id.itemView;
      LinearLayout itemContainer = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView deleteIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.ivItem;
      ImageView itemImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      // Cast from the root between lookups; if the root is not a FrameLayout, this throws a
      // ClassCastException before tvClipDuration is checked.
      FrameLayout clipLayout = (FrameLayout) rootView;

      id = R.id.tvClipDuration;
      TextView clipDuration = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (clipDuration == null) {
        break missingId;
      }

      return new VideoThumbnailsItemBinding((FrameLayout) rootView, itemContainer, deleteIcon,
          itemImage, clipLayout, clipDuration);
    }
    // id still holds the last id tried, so this names the view whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
