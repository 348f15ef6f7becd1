/*
 * Binds one collection entry to a card layout. The constructor maps the layout's views into a
 * four-slot array and hands them to the parent binding. setCollection stores the entry and marks
 * it dirty, and executeBindings later copies the entry's collection name into titleText. A long
 * dirtyFlags field, guarded by the object's own lock, records what changed between passes: bit 0x1
 * means a new collection and bit 0x4 means a full invalidate.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.jet.wakau.R;

import in.weldalix.vi_tok.model.apimodel.response.UserCollectionListResponse;

public class CollectionItemBinding2 extends CollectionItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression get fixed slots 2 and 3 in the array
        // built by mapBindings; slots 0 and 1 hold the card and the title, so the array size
        // passed below is 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.collection_thumbnail, 2);
        sViewsWithIds.put(R.id.collection_selected_layout, 3);
    }

    public CollectionItemBinding2(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CollectionItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
            );
        // The two bound views have their tags cleared once mapping has located them, and
        // invalidateAll then schedules a first pass, so the title is bound even if no collection
        // is ever set.
        this.cardView.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 4;
        }
        requestRebind();
    }



    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 4 is the only one accepted; any other id returns false so the caller can
        // tell it was not handled.
        if (4 == variableId) {
            setCollection((UserCollectionListResponse.Collection) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch  (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public void setCollection(@Nullable UserCollectionListResponse.Collection Collection) {
        this.collection = Collection;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the flags in one locked step means a setCollection arriving
            // during this pass sets fresh bits and requests another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String collectionCollectionName = null;
        UserCollectionListResponse.Collection collection = this.collection;

        // Mask 0x5 covers both bits: after setCollection the flags are 0x1 and 0x1 & 0x5 = 1, and
        // after invalidateAll they are 4 and 4 & 0x5 = 4, so both paths set the text. A null
        // collection leaves the name null, which clears the title.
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
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
