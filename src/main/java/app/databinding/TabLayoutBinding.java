/*
 * Concrete data binding, extending EffectsBottomSheetBinding, for a layout with a tab layout, a
 * filter view pager and a ConstraintLayout root. mapBindings fills three slots, and the
 * constructor passes the pager and tabs up. The layout has no binding expressions, so
 * executeBindings only clears the dirty flags. The two model setters store values in inherited
 * fields without marking anything dirty or requesting a rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jet.wakau.R;

import app.adapter.SubPropPagerAdapter2;
import app.viewmodel.EffectsViewModel;

public class TabLayoutBinding extends EffectsBottomSheetBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 0 is the root, found through its binding tag; slots 1 and 2 are found by id.
        sViewsWithIds.put(R.id.tabLayout, 1);
        sViewsWithIds.put(R.id.filter_view_pager, 2);
    }

    private long dirtyFlags = -1L;

    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public TabLayoutBinding(DataBindingComponent rootComponent, View root) {
        this(rootComponent, root, ViewDataBinding.mapBindings(rootComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private TabLayoutBinding(DataBindingComponent oComponent, View dRoot, Object[] dBindings) {
        // The pager goes first and the tabs second, the order the superclass constructor declares.
        super(oComponent, dRoot, 0,
                (androidx.viewpager.widget.ViewPager) dBindings[2],
                (com.google.android.material.tabs.TabLayout) dBindings[1]);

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
            // After construction 0x4 is the only pending bit. It keeps hasPendingBindings true
            // until executeBindings clears it.
            dirtyFlags = 0x4L;
        }

        requestRebind();
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Its variables carry no ids; they are set through their setters only.
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        return false;
    }

    @Override
    public void setCategoryModel(SubPropPagerAdapter2 categoryModel) {
        // No dirty bit or property notification follows, so setting a model changes no view by
        // itself.
        this.categoryModel = categoryModel;
    }

    @Override
    public void setEffectsModel(EffectsViewModel effectsModel) {
        this.effectsModel = effectsModel;
    }


}
