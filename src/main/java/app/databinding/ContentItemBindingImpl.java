/*
 * Concrete binding for the content list item. mapBindings fills five slots, and slot 0, the root
 * ConstraintLayout, becomes rootLayout. The dirty flag only tracks whether an empty bind pass is
 * owed. setContent stores the bean in the inherited field without marking a flag or requesting a
 * rebind, so calling it leaves the views as they are.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jet.wakau.R;

import in.weldalix.vi_tok.model.apimodel.ContentListBean;

public class ContentItemBindingImpl extends ContentItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The view with id content_edited_layout lands in slot 4 and is cast to ImageView as
     * contentEditedImage. That id must therefore name an ImageView in the layout, or construction
     * throws ClassCastException.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.image_layout_top, 1);
        sViewsWithIds.put(R.id.card_view, 2);
        sViewsWithIds.put(R.id.video_thumb, 3);
        sViewsWithIds.put(R.id.content_edited_layout, 4);
    }

    private long mDirtyFlags = -1L;
    public ContentItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ContentItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                   Object[] bindings) {
        super(bindingComponent, root, 0
                , (CardView) bindings[2]
                , (ImageView) bindings[4]
                , (ConstraintLayout) bindings[1]
                , (ConstraintLayout) bindings[0]
                , (SimpleDraweeView) bindings[3]
        );
        // rootLayout is already set by super from slot 0, so only its binding tag needs clearing
        // here.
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
        // Its variables carry no ids; they are set through their setters only.
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Assignment only. No flag is set and no rebind is requested, so the sole effect is that
     * contentBean now holds the value, null included.
     */
    @Override
    public void setContent(@androidx.annotation.Nullable ContentListBean Content) {
        this.contentBean = Content;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
