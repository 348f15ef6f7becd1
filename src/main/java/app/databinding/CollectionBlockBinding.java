/*
 * Binds a collection record to a block layout through the data binding framework. setCollection or
 * setVariable stores the record and marks it dirty, and executeBindings later copies its name into
 * titleText. One dirtyFlags long carries what changed between those calls, and it is always read
 * and cleared under the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jet.wakau.R;

import androidx.databinding.adapters.TextViewBindingAdapter;
import in.weldalix.vi_tok.model.apimodel.response.UserCollectionListResponse;

public class CollectionBlockBinding extends CollectionItemBinding4  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps layout ids to slots in the seven-element bindings array. Slots 0 and 1, the root
        // and titleText, are not listed here, and the constructor clears their tags once they are
        // mapped.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.collection_thumbnail, 2);
        sViewsWithIds.put(R.id.block_layout, 3);
        sViewsWithIds.put(R.id.collection_block, 4);
        sViewsWithIds.put(R.id.circular_status_view, 5);
        sViewsWithIds.put(R.id.exclamatory_image, 6);
    }

    @Override
    public void setCollection(@Nullable UserCollectionListResponse.Collection collection) {
        this.collection = collection;
        synchronized(this) {
            // Ors in bit 0x1 so that a pending full rebind (0x4) is kept.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public CollectionBlockBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the slot count, one more than the highest index used (6).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private CollectionBlockBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[3]
            , (com.devlomi.circularstatusview.CircularStatusView) bindings[5]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            );
        this.contentLayout.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value with 0x4, so the first executeBindings writes
        // titleText even if no collection was ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ors, because 0x4 alone already falls inside the 0x5 mask
                // that executeBindings tests.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (4 == variableId) {
            setCollection((UserCollectionListResponse.Collection) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because this binding registers no observable fields; the superclass
        // receives 0 as the field count.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot and resets under the lock, so a setCollection made during the bind sets
        // a fresh bit and gets its own pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String collectionCollectionName = null;
        UserCollectionListResponse.Collection collection = this.collection;

        // 0x5 matches either a collection change (0x1) or a full rebind (0x4). For example, flags
        // of 0x1 give 0x1 & 0x5 = 0x1, so the name is read. A null collection leaves the name
        // null, which empties the text.
        if ((dirtyFlags & 0x5L) != 0) {
                if (collection != null) {
                    // read collection.collectionName
                    collectionCollectionName = collection.getCollectionName();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, collectionCollectionName);
        }
    }
    // Bit 0x1: collection changed; 0x4: full rebind requested
    private  long dirtyFlags = 0xffffffffffffffffL;
}
