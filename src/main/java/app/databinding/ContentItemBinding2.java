/*
 * Holds typed references to the views of a content item layout, such as a card, title and
 * description texts, four frames, a thumbnail and a SimpleDraweeView avatar, and declares the
 * setter for its ContentListBean. The constructor hands the binding component, root and observed
 * field count to ViewDataBinding, then stores each view once in a final field.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

import in.weldalix.vi_tok.model.apimodel.ContentListBean;

public abstract class ContentItemBinding2 extends ViewDataBinding {
  public final FrameLayout frameContainer;

  public final CardView cardView;

  public final TextView titleText;

  public final FrameLayout frameOne;

  public final FrameLayout frameTwo;

  public final FrameLayout frameThree;

  public final FrameLayout frameFour;

  public final TextView descriptionText;

  public final LinearLayout actionsLayout;

  public final ConstraintLayout rootLayout;

  public final ImageView thumbnailImage;

  public final SimpleDraweeView avatarImage;

  /**
   * Item slot kept for subclasses; no code in this class reads or writes it.
   */
  protected ContentListBean mContentItem;

  /**
   * The caller supplies views that are already found, in field order; two arguments of the same
   * type, such as the four FrameLayouts, can be swapped without a compile error.
   */
  protected ContentItemBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameContainer, CardView cardView, TextView titleText, FrameLayout frameOne,
      FrameLayout frameTwo, FrameLayout frameThree, FrameLayout frameFour,
      TextView descriptionText, LinearLayout actionsLayout, ConstraintLayout rootLayout,
      ImageView thumbnailImage, SimpleDraweeView avatarImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameContainer = frameContainer;
    this.cardView = cardView;
    this.titleText = titleText;
    this.frameOne = frameOne;
    this.frameTwo = frameTwo;
    this.frameThree = frameThree;
    this.frameFour = frameFour;
    this.descriptionText = descriptionText;
    this.actionsLayout = actionsLayout;
    this.rootLayout = rootLayout;
    this.thumbnailImage = thumbnailImage;
    this.avatarImage = avatarImage;
  }

  /**
   * Declared only; a subclass decides how the item reaches the views.
   */
  public abstract void setContentItem(ContentListBean contentItem);
}
