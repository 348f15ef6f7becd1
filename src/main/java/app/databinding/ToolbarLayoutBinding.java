/*
 * Binds a toolbar layout with view binding. bind looks up a back button, a divider, a Toolbar and
 * a title TextView under the given root, then wraps them and the root in final fields. There is no
 * inflate method, so the layout must already be inflated before bind is called.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.jet.wakau.R;

public final class ToolbarLayoutBinding {
  /**
   * Private with no getter, so outside code reaches only the four child views.
   */
  private final LinearLayout rootView;

  public final ImageView backButton;

  public final View divider;

  public final Toolbar toolbar;

  public final TextView titleView;

  private ToolbarLayoutBinding(LinearLayout rootView, ImageView backButton,
      View divider, Toolbar toolbar, TextView titleView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.divider = divider;
    this.toolbar = toolbar;
    this.titleView = titleView;
  }

  public static ToolbarLayoutBinding bind(View rootView) {
    // Each lookup records its id first, so the first missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.backButton;
      ImageView backButton = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The divider comes from R.id.line and stays a plain View.
      id = R.id.line;
      View divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvToolbarTitle;
      TextView titleView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all four
      // lookups have succeeded.
      return new ToolbarLayoutBinding((LinearLayout) rootView, backButton, divider, toolbar,
          titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
