package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jet.wakau.R;

/**
 * Binding for a layout with a TabLayout and a ViewPager under a ConstraintLayout root.
 */
public class FilterTabsBinding extends ViewPagerTabsBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray sViewsWithIds;
  /**
   * Starts at -1, with all bits set, so a new binding counts as dirty before invalidateAll() runs.
   */
  private long dirtyFlags = -1;
  @NonNull
  private final ConstraintLayout rootLayout;

  public FilterTabsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 3 is the number of binding slots. Slot 0 is the root, and slots 1 and 2 come from
    // sViewsWithIds, matching the casts below.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, sViewsWithIds));
  }
  private FilterTabsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TabLayout) bindings[1]
        , (ViewPager) bindings[2]
        );
    // Slot 0 must be a ConstraintLayout; its tag is reset to null after the slots are read.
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
        // Any non-zero value makes hasPendingBindings() report pending work until executeBindings() sets it back to 0.
        dirtyFlags = 2;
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
      return false;
  }
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.filter_tab_layout, 1);
        sViewsWithIds.put(R.id.filter_view_pager, 2);
    }
}
