/*
 * Concrete binding for the animation-select layout. The public constructor has mapBindings collect
 * the inflated tree into a two-slot array, and the private constructor reads the root and the
 * RecyclerView from it. The layout has no variables or expressions, so the dirty flag only records
 * whether the framework still owes an empty bind pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jet.wakau.R;

public class AnimationSelectFragmentBindingImpl extends AnimationSelectFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Puts the view with id rvBeauty in slot 1 of the array that mapBindings fills, where it
     * becomes animationRecyclerView. Slot 0 is the root, so the array needs two slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rvBeauty, 1);
    }

    private final ConstraintLayout rootLayout;
    /**
     * Starts at -1L, but the constructor's invalidateAll overwrites it with 2L before any bind
     * pass. Any nonzero value means a pass is pending.
     */
    private long mDirtyFlags = -1L;
    public AnimationSelectFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
                                              View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private AnimationSelectFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
                                               View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[1]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root layout's binding tag now that it has been mapped. setRootTag then tags
        // the root with this binding so DataBindingUtil can find it from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2L serves only as a nonzero marker. executeBindings never tests a bit; it just
            // resets the flag to 0.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout has no variables.
        return false;
    }
    /**
     * The local field count passed to super is 0, so no observable field is watched and there is
     * never a change to report.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
