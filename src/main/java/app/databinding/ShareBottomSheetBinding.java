/*
 * Declares the abstract data-binding type for the share_bottom_sheet layout. It keeps ten view
 * references as final fields and a ContextViewModel2 item in mItem, which subclasses store through
 * setItem. The inflate methods hand the layout id to ViewDataBinding.inflateInternal, which
 * creates and returns the concrete binding for it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.ContextViewModel2;

import com.jet.wakau.R;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ShareBottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout copyLayout;

  @NonNull
  public final RelativeLayout favAssetCardView;

  @NonNull
  public final CircleImageView ivAssetsImage;

  @NonNull
  public final ImageView ivFavAsset;

  @NonNull
  public final CardView shareCard;

  @NonNull
  public final ConstraintLayout shareLayout;

  @NonNull
  public final TextView tvAssetsName;

  @NonNull
  public final TextView tvcopylink;

  @NonNull
  public final TextView tvshareFriend;

  /**
   * Written by subclass setItem implementations; it is protected so the subclass can assign and
   * read it.
   */
  protected ContextViewModel2 mItem;

  @NonNull
  public final CardView userCard;

  /**
   * _localFieldCount goes straight to ViewDataBinding and sets how many observable fields the
   * binding can track. Subclasses pass the view references in this parameter order.
   */
  protected ShareBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout copyLayout, RelativeLayout favAssetCardView,
      CircleImageView ivAssetsImage, ImageView ivFavAsset, CardView shareCard,
      ConstraintLayout shareLayout, TextView tvAssetsName, TextView tvcopylink,
      TextView tvshareFriend, CardView userCard) {
    super(_bindingComponent, _root, _localFieldCount);
    this.copyLayout = copyLayout;
    this.favAssetCardView = favAssetCardView;
    this.ivAssetsImage = ivAssetsImage;
    this.ivFavAsset = ivFavAsset;
    this.shareCard = shareCard;
    this.shareLayout = shareLayout;
    this.tvAssetsName = tvAssetsName;
    this.tvcopylink = tvcopylink;
    this.tvshareFriend = tvshareFriend;
    this.userCard = userCard;
  }

  public abstract void setItem(@Nullable ContextViewModel2 item);

  @NonNull
  public static ShareBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    androidx.databinding.DataBindingUtil.getDefaultComponent();
    // Delegates with a null component, so no DataBindingComponent is supplied to the new binding.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static ShareBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates share_bottom_sheet into root, attaching it only when attachToRoot
    // is true, and returns the binding the data-binding library maps to that layout, cast to this
    // type.
    return ViewDataBinding.inflateInternal(inflater, R.layout.share_bottom_sheet, root, attachToRoot, component);
  }
}
