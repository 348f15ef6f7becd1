/*
 * Binds one comment row layout. The public constructor has mapBindings gather the root and four
 * tagged views into a five-slot array, and the private constructor hands those slots to
 * AbstractAvatarItemBinding by position. The layout has no variables or observed fields, so
 * setVariable keeps nothing and onFieldChange ignores every change. One dirty bit tracks
 * rebinding: invalidateAll sets it and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is still set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jet.wakau.R;

public class CommentItemBinding extends AbstractAvatarItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id maps to its slot in the bindings array, and slot 0 is the root. For example,
        // comment_owner_profile lands in slot 2, which the private constructor passes as the
        // SimpleDraweeView argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.frameLayout4, 1);
        sViewsWithIds.put(R.id.comment_owner_profile, 2);
        sViewsWithIds.put(R.id.ic_add, 3);
        sViewsWithIds.put(R.id.create_new, 4);
    }

    public CommentItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CommentItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Clears the tag the root carried while it was mapped, and setRootTag then records this
        // binding on the root view.
        this.rootContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        // dirtyFlags is read and written under this object's lock, so invalidateAll and
        // executeBindings called on different threads do not interleave.
        synchronized(this) {
                dirtyFlags = 0x1L;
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
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Keeps nothing and returns true for every id and value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
