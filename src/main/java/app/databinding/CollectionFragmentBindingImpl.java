/*
 * Connects the collection fragment layout to its adapter variable through the data-binding rebind
 * cycle. The constructor maps the view tree into an indexed array and calls invalidateAll.
 * setAdapter or setVariable then record a dirty bit and request a rebind, and executeBindings
 * later reads and clears the bits and installs the adapter on recyclerView. The dirty flags are
 * read and written under the object lock, so a setter and a running rebind do not lose each
 * other's bits.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.jet.wakau.R;

import app.adapters.CollectionAdapter;

public class CollectionFragmentBindingImpl extends CollectionFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to their slot in the bindings array; slot 0 (the root) and slot 1
     * (recyclerView) have no id entry and are located through their binding tags instead.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.line, 2);
        sViewsWithIds.put(R.id.textView10, 3);
        sViewsWithIds.put(R.id.textView11, 4);
        sViewsWithIds.put(R.id.content_loading_view, 5);
        sViewsWithIds.put(R.id.video_create_animation, 6);
        sViewsWithIds.put(R.id.add_to_collection, 7);
    }

    private final ConstraintLayout rootLayout;
    private long dirtyFlags;

    public CollectionFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // 8 is the size of the bindings array, covering slots 0 to 7.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds));
    }

    private CollectionFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0,
                (TextView) bindings[7],
                (RecyclerView) bindings[1],
                (ConstraintLayout) bindings[5],
                (View) bindings[2],
                (TextView) bindings[3],
                (TextView) bindings[4],
                (LottieAnimationView) bindings[6]);
        this.dirtyFlags = -1;
        // Clears the binding tags that mapBindings used to find the root and the list, once they
        // are no longer needed.
        recyclerView.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void setAdapter(CollectionAdapter adapter) {
        this.adapter = adapter;
        synchronized (this) {
            dirtyFlags |= 0b1;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CollectionAdapter adapter = this.adapter;
        // Bit 0b1 comes from setAdapter and bit 0b10 from invalidateAll, so the mask 0b11
        // reapplies the adapter after either; for example setAdapter(a) leaves 0b1, 0b1 & 0b11 is
        // 1, and recyclerView receives a, or null if null was set.
        if ((dirtyFlags & 0b11) != 0) {
            recyclerView.setAdapter(adapter);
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
            dirtyFlags = 0b10;
        }
        requestRebind();
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 5 is the adapter, the same id that setAdapter reports through
        // notifyPropertyChanged; any other id returns false, so the caller knows the value was not
        // taken.
        if (5 == variableId) {
            setAdapter((CollectionAdapter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
