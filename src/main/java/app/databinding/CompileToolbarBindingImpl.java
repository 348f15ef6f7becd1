/*
 * Concrete binding for the compile toolbar layout. The public constructor has mapBindings collect
 * the root and the seven views with ids into an eight-slot array. The private constructor then
 * hands those slots to the superclass in its parameter order. With no variables, the dirty flag
 * only tracks whether the framework still owes an empty bind pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.jet.wakau.R;
import com.veltatix.base.view.MSLiveWindow;

public class CompileToolbarBindingImpl extends CompileToolbarBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Assigns each id its slot number. For example, the view with id nvsLivewidow goes to slot 6,
     * which the constructor casts to MSLiveWindow and passes as nvsLiveWindow.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolBar, 1);
        sViewsWithIds.put(R.id.ivClose, 2);
        sViewsWithIds.put(R.id.tvToolbarTitle, 3);
        sViewsWithIds.put(R.id.tvCompile, 4);
        sViewsWithIds.put(R.id.progressBar, 5);
        sViewsWithIds.put(R.id.nvsLivewidow, 6);
        sViewsWithIds.put(R.id.playBtn, 7);
    }

    private final ConstraintLayout rootLayout;
    /**
     * -1L is overwritten with 1L by the constructor's invalidateAll. Any nonzero value means a
     * pass is pending.
     */
    private long mDirtyFlags = -1L;
    public CompileToolbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Eight slots cover the root at 0 plus the table entries 1 to 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private CompileToolbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                     Object[] bindings) {
        // Reads slots in the order 2, 6, 7, 5, 1, 4, 3 to match the superclass parameters. Any
        // change to the table needs the matching index changed here too.
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (MSLiveWindow) bindings[6]
                , (ImageButton) bindings[7]
                , (ProgressBar) bindings[5]
                , (Toolbar) bindings[1]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
        );
        // The root is not a superclass field, so it is kept here only to clear its binding tag.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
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
            // 1L is the only bit this binding uses.
            mDirtyFlags = 1L;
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
