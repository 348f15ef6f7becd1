/*
 * Wraps a data-binding layout made of a tab strip and a pager under a ConstraintLayout root. The
 * public constructor maps the root's views into a three-slot array, hands the pager and tab views
 * to the superclass, keeps slot 0 as the root and marks the binding dirty. The layout declares no
 * variables or observed fields, so a rebind only clears the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.jet.wakau.R;

public class FavoriteTabsBinding extends TabbedPagerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // tabLayout takes slot 1 and favViewpPager takes slot 2. Slot 0 is not in this map and is
        // read as the root, which is why mapBindings is asked for 3 slots.
        viewsWithIds.put(R.id.tabLayout, 1);
        viewsWithIds.put(R.id.favViewpPager, 2);
    }
    /**
     * Starts at -1, with all bits set, so hasPendingBindings reports true even before any
     * invalidation. The constructor's invalidateAll then replaces it with 0x2.
     */
    private long dirtyFlags = -1L;
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public FavoriteTabsBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    private FavoriteTabsBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The pager from slot 2 is passed before the tabs from slot 1, and this order must match
        // the superclass constructor's parameters.
        super(bindingComponent, root, 0
                , (ViewPager2) bindings[2]
                , (TabLayout) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the whole rebind, and hasPendingBindings returns false until
            // invalidateAll runs again.
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout has no variables.
        return false;
    }
    /**
     * No observable fields are tracked, so a field change never marks this binding dirty.
     */
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

}
