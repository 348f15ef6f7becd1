/*
 * Holds final references to the views of a data-bound layout for a concrete subclass: three
 * ConstraintLayout sections, four ImageViews, one LinearLayout and three TextViews, all passed in
 * once through the protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractEditorBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout layoutTop;

  @NonNull
  public final ConstraintLayout layoutBottom;

  @NonNull
  public final ImageView ivFirst;

  @NonNull
  public final ImageView ivSecond;

  @NonNull
  public final ImageView ivThird;

  @NonNull
  public final ImageView ivFourth;

  @NonNull
  public final LinearLayout linearContainer;

  @NonNull
  public final TextView tvFirst;

  @NonNull
  public final TextView tvSecond;

  @NonNull
  public final TextView tvThird;

  /**
   * layoutExtra comes last in the constructor's parameter list, after the text views, so a
   * subclass must pass it in that position rather than beside layoutTop and layoutBottom.
   */
  @NonNull
  public final ConstraintLayout layoutExtra;

  protected AbstractEditorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout layoutTop, ConstraintLayout layoutBottom, ImageView ivFirst,
      ImageView ivSecond, ImageView ivThird, ImageView ivFourth, LinearLayout linearContainer,
      TextView tvFirst, TextView tvSecond, TextView tvThird, ConstraintLayout layoutExtra) {
    // ViewDataBinding is set up before the view fields; each field is final and annotated
    // non-null, so subclasses must pass real views.
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutTop = layoutTop;
    this.layoutBottom = layoutBottom;
    this.ivFirst = ivFirst;
    this.ivSecond = ivSecond;
    this.ivThird = ivThird;
    this.ivFourth = ivFourth;
    this.linearContainer = linearContainer;
    this.tvFirst = tvFirst;
    this.tvSecond = tvSecond;
    this.tvThird = tvThird;
    this.layoutExtra = layoutExtra;
  }
}
