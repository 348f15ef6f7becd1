/*
 * Abstract data binding holder that keeps a trending card's card view, cover image, content and
 * root layouts, and badge image. A subclass supplies these views through the protected
 * constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ItemTrendingCardBinding extends ViewDataBinding {

  public final CardView cardView;

  public final ImageView ivCover;

  public final ConstraintLayout layoutContent;

  public final ConstraintLayout layoutRoot;

  public final ImageView ivBadge;

  protected ItemTrendingCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, ImageView ivCover, ConstraintLayout layoutContent, ConstraintLayout layoutRoot,
      ImageView ivBadge)  {
    super(_bindingComponent, _root, _localFieldCount);
    // The views are stored as given, with no null check.
    this.cardView = cardView;
    this.ivCover = ivCover;
    this.layoutContent = layoutContent;
    this.layoutRoot = layoutRoot;
    this.ivBadge = ivBadge;
  }
}
