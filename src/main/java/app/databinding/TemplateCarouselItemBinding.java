/*
 * Binds template_carousal_item, a RelativeLayout root with a FrameLayout, a Fresco drawee
 * thumbnail, a name label and a used-count label. inflate builds the tree detached, attaches it on
 * request and hands off to bind. bind finds four IDs in order and throws, naming the first one
 * that is missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jet.wakau.R;

public final class TemplateCarouselItemBinding {
  private final RelativeLayout rootView;

  /**
   * Bound from the ID imageLay; nameText and usedCountText come from tvName and tvUsedCount, and
   * only thumbnail shares its ID's name.
   */
  public final FrameLayout imageLayout;

  public final SimpleDraweeView thumbnail;

  public final TextView nameText;

  public final TextView usedCountText;

  private TemplateCarouselItemBinding(RelativeLayout rootView,
      FrameLayout imageLayout, SimpleDraweeView thumbnail,
      TextView nameText, TextView usedCountText) {
    this.rootView = rootView;
    this.imageLayout = imageLayout;
    this.thumbnail = thumbnail;
    this.nameText = nameText;
    this.usedCountText = usedCountText;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static TemplateCarouselItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout params but is told not to attach, so the parent
    // gains the view only through addView when attachToParent is true.
    View root = inflater.inflate(R.layout.template_carousal_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TemplateCarouselItemBinding bind(View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.imageLay;
      FrameLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      SimpleDraweeView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tvUsedCount;
      TextView usedCountText = ViewBindings.findChildViewById(rootView, id);
      if (usedCountText == null) {
        break missingId;
      }

      // This cast requires a RelativeLayout root; the thumbnail must also be a SimpleDraweeView,
      // or its lookup fails with ClassCastException before this line.
      return new TemplateCarouselItemBinding((RelativeLayout) rootView, imageLayout, thumbnail,
          nameText, usedCountText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
