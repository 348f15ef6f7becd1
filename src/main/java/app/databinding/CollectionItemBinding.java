/*
 * Holds four views of a collection item: a card, a frame, a title text and a thumbnail, each in a
 * public final field set once by the constructor. Subclasses implement setCollection to take one
 * collection entry.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

import in.weldalix.vi_tok.model.apimodel.response.UserCollectionListResponse;

public abstract class CollectionItemBinding extends ViewDataBinding {

  public final CardView cardView;

  public final FrameLayout frameLayout;

  public final TextView titleText;

  public final SimpleDraweeView thumbnail;

  /**
   * The constructor never assigns this. It stays null until a subclass or a class in this package
   * stores one.
   */
  protected UserCollectionListResponse.Collection collection;

  protected CollectionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, FrameLayout frameLayout, TextView titleText, SimpleDraweeView thumbnail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.frameLayout = frameLayout;
    this.titleText = titleText;
    this.thumbnail = thumbnail;
  }

  public abstract void setCollection(UserCollectionListResponse.Collection collection);
}
