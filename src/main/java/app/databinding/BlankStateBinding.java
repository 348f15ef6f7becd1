/*
 * Binds an already inflated blank-state layout. bind looks up each required child by id under the
 * given root and stops at the first one it cannot find, throwing a NullPointerException that names
 * that id. Otherwise it wraps the found views in an immutable holder whose public fields callers
 * use directly. The root must be a ConstraintLayout, because it is cast and stored twice, once as
 * rootView and once as blankStateLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.jet.wakau.R;

public final class BlankStateBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView blankStateDescription;

  @NonNull
  public final TextView blankStateHeader;

  @NonNull
  public final ImageView blankStateIcon;

  @NonNull
  public final ConstraintLayout blankStateLayout;

  @NonNull
  public final TextView blankStateRetry;

  /**
   * Bound to the view with id tvWebView, not to an id matching the field name.
   */
  @NonNull
  public final TextView webView;

  private BlankStateBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView blankStateDescription, @NonNull TextView blankStateHeader,
      @NonNull ImageView blankStateIcon, @NonNull ConstraintLayout blankStateLayout,
      @NonNull TextView blankStateRetry, @NonNull TextView webView) {
    this.rootView = rootView;
    this.blankStateDescription = blankStateDescription;
    this.blankStateHeader = blankStateHeader;
    this.blankStateIcon = blankStateIcon;
    this.blankStateLayout = blankStateLayout;
    this.blankStateRetry = blankStateRetry;
    this.webView = webView;
  }

  /**
   * Lookups run in a fixed order and the labeled block is left at the first null, so id then still
   * holds the missing child's id. For example, if the header is absent, the description was
   * already found and the error names blank_state_header.
   */
  @NonNull
  public static BlankStateBinding bind(@NonNull View rootView) {
    // Holds the id of the required child currently being looked up, for the error message
    int id;
    missingId: {
      id = R.id.blank_state_description;
      TextView blankStateDescription = ViewBindings.findChildViewById(rootView, id);
      if (blankStateDescription == null) {
        break missingId;
      }

      id = R.id.blank_state_header;
      TextView blankStateHeader = ViewBindings.findChildViewById(rootView, id);
      if (blankStateHeader == null) {
        break missingId;
      }

      id = R.id.blank_state_icon;
      ImageView blankStateIcon = ViewBindings.findChildViewById(rootView, id);
      if (blankStateIcon == null) {
        break missingId;
      }

      // The layout field is the root itself, so no lookup can fail here and id is not updated.
      ConstraintLayout blankStateLayout = (ConstraintLayout) rootView;

      id = R.id.blank_state_retry;
      TextView blankStateRetry = ViewBindings.findChildViewById(rootView, id);
      if (blankStateRetry == null) {
        break missingId;
      }

      id = R.id.tvWebView;
      TextView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new BlankStateBinding((ConstraintLayout) rootView, blankStateDescription,
          blankStateHeader, blankStateIcon, blankStateLayout, blankStateRetry, webView);
    }
    // Reached only through a break. It turns the numeric id into its resource name so the message
    // names the view instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
