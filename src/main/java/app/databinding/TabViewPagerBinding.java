/*
 * Concrete data binding, extending TabPagerBinding, for a layout with a tab layout, a view pager
 * and a ConstraintLayout root. The constructor maps three slots and passes the tabs and pager up.
 * With no variables and no binding expressions, invalidateAll only marks bit 0x2 and
 * executeBindings just clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jet.wakau.R;

public class TabViewPagerBinding extends TabPagerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tab_layout, 1);
        sViewsWithIds.put(R.id.view_pager, 2);
    }

    private long dirtyFlags = -1L;

    private final ConstraintLayout rootLayout;

    public TabViewPagerBinding(DataBindingComponent rootComponent, View root) {
        this(rootComponent, root, ViewDataBinding.mapBindings(rootComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private TabViewPagerBinding(DataBindingComponent oComponent, View dRoot, Object[] dBindings) {
        // Unlike TabLayoutBinding, this superclass takes the tab layout first and the pager
        // second.
        super(oComponent, dRoot, 0,
                (com.google.android.material.tabs.TabLayout) dBindings[1],
                (androidx.viewpager.widget.ViewPager) dBindings[2]);

        // Reset to -1 after the super call; invalidateAll below then replaces it with 0x2.
        this.dirtyFlags = -1;

        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) dBindings[0];
        this.rootLayout.setTag(null);


        setRootTag(dRoot);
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
            return dirtyFlags != 0;
        }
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
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        // No fields are observed, matching the count of 0 passed to the superclass.
        return false;
    }



}
