/*
 * Data binding for a layout with one bound child, the RecyclerView with id rvBeauty, and no
 * variables or observed fields. Construction maps the views, tags the root and marks everything
 * dirty so that a rebind is scheduled. After that, executeBindings only clears the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jet.wakau.R;

public class BeautyListBinding extends BeautyFragmentBinding  {

    private static final ViewDataBinding.IncludedLayouts emptyIncludes = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.rvBeauty, 1);
    }
    private long dirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    public BeautyListBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills an array of two slots: slot 0 holds the root layout and slot 1 holds
        // the view that viewIdMap assigns to rvBeauty.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, emptyIncludes, viewIdMap));
    }
    private BeautyListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[1]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the only flag this class sets; hasPendingBindings stays true until
                // executeBindings resets the flags to zero.
                this.dirtyFlags = 0x2L;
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
        return false ;
    }
}
