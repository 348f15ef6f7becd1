/*
 * Declares the views and the ContentListBean variable of a content item layout with a remove
 * button, a thumbnail and a frame container. A subclass supplies the views and implements setBean
 * to store the bean and refresh the views.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import in.weldalix.vi_tok.model.apimodel.ContentListBean;

public abstract class ContentItemBinding3 extends ViewDataBinding {
  public final ImageView removeButton;

  public final ImageView thumbnail;

  public final FrameLayout container;

  protected ContentListBean bean;

  protected ContentItemBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView removeButton, ImageView thumbnail, FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.removeButton = removeButton;
    this.thumbnail = thumbnail;
    this.container = container;
  }

  public abstract void setBean(ContentListBean bean);
}
