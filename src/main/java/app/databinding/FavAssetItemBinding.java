/*
 * Binds the views of the fav_asset_item layout, whose root must be a CardView. inflate builds the
 * layout and hands its root to bind, which resolves the four child views by id and throws a
 * NullPointerException naming the first id it cannot find. The returned holder exposes the views
 * as public final fields, and getRoot returns that same root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jet.wakau.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FavAssetItemBinding {
  private final CardView rootView;

  /**
   * Refers to the same object as rootView, since bind takes it from the root rather than looking
   * it up.
   */
  public final CardView cardView;

  public final ProgressBar progressBar;

  /**
   * Found under the id share_layout and typed as an ImageView, so the view at that id must be an
   * ImageView or bind fails with a ClassCastException.
   */
  public final ImageView shareImage;

  public final CircleImageView thumbnail;

  public final ConstraintLayout selectedView;

  private FavAssetItemBinding(CardView rootView, CardView cardView,
      ProgressBar progressBar, ImageView shareImage,
      CircleImageView thumbnail, ConstraintLayout selectedView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.progressBar = progressBar;
    this.shareImage = shareImage;
    this.thumbnail = thumbnail;
    this.selectedView = selectedView;
  }

  public CardView getRoot() {
    return rootView;
  }

  public static FavAssetItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fav_asset_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FavAssetItemBinding bind(View rootView) {
    // Every required child must be present; otherwise the missing id is reported below.
    int id;
    missingId: {
      // The root is used directly because findChildViewById searches only below the root, never
      // the root itself.
      CardView cardView = (CardView) rootView;

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.share_layout;
      ImageView shareImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (shareImage == null) {
        break missingId;
      }

      id = R.id.thumbnail_layout;
      CircleImageView thumbnail = (CircleImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.viewSelected;
      ConstraintLayout selectedView = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (selectedView == null) {
        break missingId;
      }

      return new FavAssetItemBinding((CardView) rootView, cardView, progressBar, shareImage,
          thumbnail, selectedView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
