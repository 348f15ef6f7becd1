/*
 * Binds a ConstraintLayout root and four of its children (three TextViews and an ImageView) to
 * typed fields through bind alone. bind looks up the four children by id and throws a
 * NullPointerException naming the first one absent. The root is stored twice, as the private
 * rootView and as the public rootContainer.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jet.wakau.R;

public final class BlankStateBinding3 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView blankStateDescription;

  @NonNull
  public final TextView blankStateHeader;

  @NonNull
  public final ImageView blankStateIcon;

  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final TextView blankStateRetry;

  private BlankStateBinding3(@NonNull ConstraintLayout rootView,
      @NonNull TextView blankStateDescription, @NonNull TextView blankStateHeader,
      @NonNull ImageView blankStateIcon, @NonNull ConstraintLayout rootContainer,
      @NonNull TextView blankStateRetry) {
    this.rootView = rootView;
    this.blankStateDescription = blankStateDescription;
    this.blankStateHeader = blankStateHeader;
    this.blankStateIcon = blankStateIcon;
    this.rootContainer = rootContainer;
    this.blankStateRetry = blankStateRetry;
  }

  @NonNull
  public static BlankStateBinding3 bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.blank_state_description;
      TextView blankStateDescription = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (blankStateDescription == null) {
        break missingId;
      }

      id = R.id.blank_state_header;
      TextView blankStateHeader = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (blankStateHeader == null) {
        break missingId;
      }

      id = R.id.blank_state_icon;
      ImageView blankStateIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (blankStateIcon == null) {
        break missingId;
      }

      // rootContainer is the root view itself, not a child lookup, so it is the same object as
      // rootView. The cast runs before the retry lookup, so a root of another type throws
      // ClassCastException even when blank_state_retry is also absent.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.blank_state_retry;
      TextView blankStateRetry = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (blankStateRetry == null) {
        break missingId;
      }

      return new BlankStateBinding3((ConstraintLayout) rootView, blankStateDescription,
          blankStateHeader, blankStateIcon, rootContainer, blankStateRetry);
    }
    // The message carries the resource name of the id held when the block was left, for example
    // ending in :id/blank_state_icon when the header and description were found but the icon was
    // not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
