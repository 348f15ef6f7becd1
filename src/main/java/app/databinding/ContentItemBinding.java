/*
 * Declares the data binding type for a content list item. It holds five view references filled by
 * a concrete subclass, plus a bindable ContentListBean that setContent assigns. The subclass
 * decides what setting the bean does to the views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

import in.weldalix.vi_tok.model.apimodel.ContentListBean;

public abstract class ContentItemBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView contentEditedImage;

  @NonNull
  public final ConstraintLayout imageLayoutTop;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final SimpleDraweeView videoThumb;

  @Bindable
  protected ContentListBean contentBean;

  /**
   * rootLayout is passed like the other views. In the subclass it is the layout root itself, taken
   * from slot 0.
   */
  protected ContentItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, ImageView contentEditedImage, ConstraintLayout imageLayoutTop,
      ConstraintLayout rootLayout, SimpleDraweeView videoThumb) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.contentEditedImage = contentEditedImage;
    this.imageLayoutTop = imageLayoutTop;
    this.rootLayout = rootLayout;
    this.videoThumb = videoThumb;
  }

  /**
   * Accepts null, as the annotation allows.
   */
  public abstract void setContent(@Nullable ContentListBean contentBean);
}
