/*
 * Holds typed references to the views of one theme shoot list item. An instance comes either from
 * inflate, which builds the view tree under an optional parent, or from bind on an existing root.
 * bind checks eighteen required views one by one inside a labeled block. If one is missing, it
 * throws and names the first missing id rather than returning a partial object. The root
 * ConstraintLayout is stored twice: as the private rootView behind getRoot, and as the public
 * constraintLayout1, which needs no lookup of its own.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jet.wakau.R;

import androidx.viewbinding.ViewBindings;

public final class ThemeShootItemBinding {

  /**
   * The same object as constraintLayout1; getRoot returns it.
   */
  private final ConstraintLayout rootView;

  public final TextView btnUse;

  /**
   * Not looked up by id: bind takes it straight from the root, so it is the root view itself
   * rather than a child.
   */
  public final ConstraintLayout constraintLayout1;

  public final CardView cardViewB;

  public final FrameLayout frameLayout10;

  public final ImageView imageView10;

  public final ImageView imageView13;

  public final ImageView ivFavorite;

  public final ImageView ivShare;

  public final CardView layThumbnail;

  public final LinearLayoutCompat photoRequiredLayout;

  public final RelativeLayout shareImage;

  public final ImageView shareImageOld;

  public final TextView themeCompile;

  public final SimpleDraweeView thumbnail;

  public final TextView tvShots;

  public final TextView tvShots1;

  public final TextView tvTemplateName;

  public final TextView tvTime;

  public final TextView tvTime1;

  private ThemeShootItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnUse,
      @NonNull ConstraintLayout constraintLayout1, @NonNull CardView cardViewB,
      @NonNull FrameLayout frameLayout10, @NonNull ImageView imageView10,
      @NonNull ImageView imageView13, @NonNull ImageView ivFavorite, @NonNull ImageView ivShare,
      @NonNull CardView layThumbnail, @NonNull LinearLayoutCompat photoRequiredLayout,
      @NonNull RelativeLayout shareImage, @NonNull ImageView shareImageOld,
      @NonNull TextView themeCompile, @NonNull SimpleDraweeView thumbnail, @NonNull TextView tvShots,
      @NonNull TextView tvShots1, @NonNull TextView tvTemplateName, @NonNull TextView tvTime,
      @NonNull TextView tvTime1) {
    this.rootView = rootView;
    this.btnUse = btnUse;
    this.constraintLayout1 = constraintLayout1;
    this.cardViewB = cardViewB;
    this.frameLayout10 = frameLayout10;
    this.imageView10 = imageView10;
    this.imageView13 = imageView13;
    this.ivFavorite = ivFavorite;
    this.ivShare = ivShare;
    this.layThumbnail = layThumbnail;
    this.photoRequiredLayout = photoRequiredLayout;
    this.shareImage = shareImage;
    this.shareImageOld = shareImageOld;
    this.themeCompile = themeCompile;
    this.thumbnail = thumbnail;
    this.tvShots = tvShots;
    this.tvShots1 = tvShots1;
    this.tvTemplateName = tvTemplateName;
    this.tvTime = tvTime;
    this.tvTime1 = tvTime1;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflate overload here; a caller without a parent passes null and false.
   */
  @NonNull
  public static ThemeShootItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then adds root by hand. parent is used only to produce layout
    // params, and root stays the item's own top view. attachToParent with a null parent makes
    // addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.theme_shoot_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThemeShootItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so after a break, id names the missing view and the
    // throw below reports it. Views are checked in a fixed order, and only the first absent one is
    // reported.
    missingId: {
      id = R.id.btnUse;
      TextView btnUse = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnUse == null) {
        break missingId;
      }

      // Reuses the root instead of searching, so id still holds R.id.btnUse here. If the root is
      // not a ConstraintLayout, this cast throws ClassCastException before any later lookup runs.
      ConstraintLayout constraintLayout1 = (ConstraintLayout) rootView;

      id = R.id.cardViewB;
      CardView cardViewB = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardViewB == null) {
        break missingId;
      }

      id = R.id.frameLayout10;
      FrameLayout frameLayout10 = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameLayout10 == null) {
        break missingId;
      }

      id = R.id.imageView10;
      ImageView imageView10 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView10 == null) {
        break missingId;
      }

      id = R.id.imageView13;
      ImageView imageView13 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView13 == null) {
        break missingId;
      }

      id = R.id.ivFavorite;
      ImageView ivFavorite = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivFavorite == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.layThumbnail;
      CardView layThumbnail = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (layThumbnail == null) {
        break missingId;
      }

      id = R.id.photo_required_layout;
      // Expects AppCompat's LinearLayoutCompat; a platform LinearLayout with this id would fail
      // the cast.
      LinearLayoutCompat photoRequiredLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (photoRequiredLayout == null) {
        break missingId;
      }

      id = R.id.shareImage;
      RelativeLayout shareImage = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (shareImage == null) {
        break missingId;
      }

      id = R.id.shareImageOld;
      ImageView shareImageOld = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (shareImageOld == null) {
        break missingId;
      }

      id = R.id.theme_compile;
      TextView themeCompile = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (themeCompile == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      SimpleDraweeView thumbnail = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.tvShots;
      TextView tvShots = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvShots == null) {
        break missingId;
      }

      id = R.id.tvShots1;
      TextView tvShots1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvShots1 == null) {
        break missingId;
      }

      id = R.id.tvTemplateName;
      TextView tvTemplateName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTemplateName == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTime1;
      TextView tvTime1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTime1 == null) {
        break missingId;
      }

      // rootView is cast again here, and it is the same object held by constraintLayout1, so
      // getRoot() and constraintLayout1 return one view.
      return new ThemeShootItemBinding((ConstraintLayout) rootView, btnUse, constraintLayout1,
          cardViewB, frameLayout10, imageView10, imageView13, ivFavorite, ivShare, layThumbnail,
          photoRequiredLayout, shareImage, shareImageOld, themeCompile, thumbnail, tvShots,
          tvShots1, tvTemplateName, tvTime, tvTime1);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
