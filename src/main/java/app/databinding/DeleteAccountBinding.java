/*
 * Concrete data binding for the delete-account layout: the public constructor maps the root's
 * views into a nine-slot array and passes them, cast to their types, to
 * AbstractDeleteAccountBinding. The layout has no variables or observed fields, so binding work is
 * reduced to a dirty flag that invalidateAll sets before requesting a rebind, executeBindings
 * clears, and hasPendingBindings reports.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.jet.wakau.R;

public class DeleteAccountBinding extends AbstractDeleteAccountBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray sViewsWithIds;
  /**
   * Starts with all bits set so the binding reads as pending from creation; invalidateAll at the
   * end of the constructor replaces it with 1.
   */
  private long dirtyFlags = -1;
  @NonNull
  private final ConstraintLayout rootLayout;

  public DeleteAccountBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Slot 0 holds the root layout and slots 1 to 8 follow the ids in sViewsWithIds, which the
    // static block fills at class load, before any constructor runs.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includes, sViewsWithIds));
  }
  private DeleteAccountBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the superclass parameter order, not slot order: deleteAccountLayout comes
    // from slot 6 and icDelete from slot 7.
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[6]
        , (ImageView) bindings[7]
        , (ImageView) bindings[2]
        , (bindings[1] != null) ? ToolbarLayoutBinding.bind((View) bindings[1]) : null
        , (TextView) bindings[8]
        , (TextView) bindings[4]
        , (TextView) bindings[5]
        , (TextView) bindings[3]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // rebind dirty flags
    invalidateAll();
  }

  // clears the dirty flags
  @Override
  protected void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }

  // true while any dirty flag is set
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
      return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // FilterTabsBinding uses 2 here; any non-zero value marks the binding dirty until executeBindings()
        // runs.
        dirtyFlags = 1;
    }
    requestRebind();
  }

  // field changes are ignored

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // This layout has no variables.
    return false;
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object variable, int viewAdapterId) {
      // No observable fields are registered, since the local field count is 0, so there is no
      // change to react to.
      return false;
  }
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbarLayout, 1);
        sViewsWithIds.put(R.id.icDeleteAccount, 2);
        sViewsWithIds.put(R.id.tvSeeYouContent, 3);
        sViewsWithIds.put(R.id.tvDeleteAccountContent1, 4);
        sViewsWithIds.put(R.id.tvDeleteAccountContent2, 5);
        sViewsWithIds.put(R.id.deleteAccountLayout, 6);
        sViewsWithIds.put(R.id.icDelete, 7);
        sViewsWithIds.put(R.id.tvDelete, 8);
    }
}
