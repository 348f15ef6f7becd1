/*
 * Concrete data binding for a layout with a TabLayout and a ViewPager under a ConstraintLayout
 * root. The constructor maps the view tree into three slots, 0 for the root, 1 for the tabs and 2
 * for the pager, and passes slots 1 and 2 to TabPagerBinding2. The layout has no variables, so
 * executeBindings only clears the dirty flags that invalidateAll sets.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jet.wakau.R;

public class TabPagerBinding3 extends TabPagerBinding2  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The slot numbers must match the casts in the private constructor; the 3 passed to
        // mapBindings counts these two plus the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tab_layout, 1);
        sViewsWithIds.put(R.id.view_pager, 2);
    }

    /**
     * Starts as -1, with all bits set, so the binding is pending before the constructor calls
     * invalidateAll.
     */
    private long dirtyFlags = -1;

    @NonNull

    private final ConstraintLayout rootLayout;

    public TabPagerBinding3(@NonNull DataBindingComponent context, @NonNull View root) {
        this(context, root, ViewDataBinding.mapBindings(context, root, 3, sIncludes, sViewsWithIds));
    }

    private TabPagerBinding3(DataBindingComponent context, View root, Object[] objects) {
        super(context, root, 0
            , (TabLayout) objects[1]
            , (ViewPager) objects[2]
            );

        // Slot 0 is the root, kept here because the superclass only receives the tab and pager
        // views.
        rootLayout = (ConstraintLayout) objects[0];
        rootLayout.setTag(null);

        // root tag
        setRootTag(root);

        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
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
            // Any nonzero value makes hasPendingBindings return true until executeBindings resets
            // it to 0.
            dirtyFlags = 2;
        }
        requestRebind();
    }


    /**
     * Returning false for every id signals that no variable was accepted.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout has no variables.
        return false;
    }
    /**
     * Nothing is observed, which matches the local field count of 0.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
