/*
 * Concrete data binding whose superclass, AvatarItemBinding, receives the views. The constructor
 * has ViewDataBinding.mapBindings fill a five-slot array using the ID map, passes the slots to the
 * superclass, tags the root and marks everything dirty. executeBindings then only clears the flag,
 * because the layout binds no values.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jet.wakau.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ImageItemBinding extends AvatarItemBinding  {
  private static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * Maps four view IDs to array slots 1 to 4; slot 0 is not in the map and is filled by
   * mapBindings itself, and the constructor casts it to CardView.
   */
  private static final SparseIntArray viewsIdMap = new SparseIntArray();
  static {
    viewsIdMap.put(R.id.image_layout_top, 1);
    viewsIdMap.put(R.id.relativeLayout3, 2);
    viewsIdMap.put(R.id.iv_image, 3);
    viewsIdMap.put(R.id.ic_add, 4);
  }

  /**
   * Starts at -1, with all bits set, so hasPendingBindings reports true until the first
   * executeBindings; the constructor then sets it to 1 through invalidateAll.
   */
  private long dirtyFlags = -1;

  public ImageItemBinding(final DataBindingComponent bindingComponent, final View view) {
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5,
        includes, viewsIdMap));
  }

  private ImageItemBinding(final DataBindingComponent bindingComponent, final View view, final Object[] bindings) {
    // Zero local fields are declared, which fits a binding that observes nothing.
    super(bindingComponent, view, 0
        , (ImageView) bindings[4]
        , (ConstraintLayout) bindings[1]
        , (CircleImageView) bindings[3]
        , (RelativeLayout) bindings[2]
        , (CardView) bindings[0]
        );
    this.cardContainer.setTag(null);
    setRootTag(view);
    invalidateAll();
  }

  /**
   * Clears the dirty flags; this layout has no bound values to apply.
   */
  @Override
  protected void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0;
    }
  }

  /**
   * Determines if any dirty flags are set
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
        return dirtyFlags != 0;
    }
  }

  /**
   * Marks the binding dirty and requests a rebind.
   */
  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 1;
    }
    requestRebind();
  }

  /**
   * This binding observes no fields, so no change is ever handled.
   */

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // This layout has no variables.
    return false;
  }
  @Override
  protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
    return false;
  }
}
