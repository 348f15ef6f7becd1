/*
 * Declares the data binding type for a simple card item. It holds a card, its content layout and a
 * SimpleDraweeView thumbnail, which a concrete subclass fills through the protected constructor.
 * It has no variables and no inflate methods of its own.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public abstract class SimpleCardItemBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final SimpleDraweeView thumbnailView;

  /**
   * Views are taken by position, in the order card, content layout, thumbnail, and stored
   * unchanged.
   */
  protected SimpleCardItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, ConstraintLayout contentLayout, SimpleDraweeView thumbnailView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.contentLayout = contentLayout;
    this.thumbnailView = thumbnailView;
  }
}
