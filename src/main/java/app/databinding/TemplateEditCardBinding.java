/*
 * Gives typed access to the two FrameLayouts of the fragment_template_edit_card layout, whose root
 * is a RelativeLayout. inflate builds the tree unattached and passes its root to bind. bind finds
 * both children by id and throws with the missing id's name if either is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jet.wakau.R;
import androidx.viewbinding.ViewBindings;

public final class TemplateEditCardBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout imageTopLayout;

  @NonNull
  public final FrameLayout imageTopShareLayout;

  private TemplateEditCardBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout imageTopLayout, @NonNull FrameLayout imageTopShareLayout) {
    this.rootView = rootView;
    this.imageTopLayout = imageTopLayout;
    this.imageTopShareLayout = imageTopShareLayout;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateEditCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_template_edit_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateEditCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // imageTopLayout is checked first, so when both views are missing the message names
      // R.id.imageTopLayout.
      id = R.id.imageTopLayout;
      FrameLayout imageTopLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (imageTopLayout == null) {
        break missingId;
      }

      id = R.id.imageTopLayoutShare;
      FrameLayout imageTopShareLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (imageTopShareLayout == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed. A root of another type throws
      // ClassCastException rather than the missing-view exception.
      return new TemplateEditCardBinding((RelativeLayout) rootView, imageTopLayout,
          imageTopShareLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
