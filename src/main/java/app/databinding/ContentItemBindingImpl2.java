/*
 * Implements ContentItemBinding3 by keeping a bit set of pending changes and loading the bean's
 * thumbnail URL into the thumbnail view when executeBindings runs. setBean and invalidateAll mark
 * bits and request a rebind. executeBindings takes and clears the bits under the lock, then
 * applies them. Only the thumbnail receives data; the remove button is located but not bound.
 */
package app.databinding;

import android.view.View;

import com.jet.wakau.R;

import in.weldalix.vi_tok.model.apimodel.ContentListBean;

public class ContentItemBindingImpl2 extends ContentItemBinding3 {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the remove button is found by id, at slot 2. Slot 0 holds the container and slot 1
        // the thumbnail, which makes the 3 slots passed to mapBindings.
        sViewsWithIds.put(R.id.remove, 2);
    }
    /**
     * Bit 0x1 marks a new bean and bit 0x2 marks a full refresh. The constructor's invalidateAll
     * replaces the starting -1 with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ContentItemBindingImpl2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ContentItemBindingImpl2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            );
        this.thumbnail.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing drops a pending 0x1 bit. Nothing is lost, because
                // 0x2 alone also triggers the thumbnail update.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setBean(ContentListBean Bean) {
        this.bean = Bean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (9 == variableId) {
            setBean((ContentListBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // bean
        ContentListBean bean = this.bean;
        // bean.getThumbnailURL()
        java.lang.String beanGetThumbnailURL = null;

        // Mask 0x3 covers both bits, so either a new bean (0x1 & 0x3 = 1) or a full refresh (0x2 &
        // 0x3 = 2) reloads the image. A null bean leaves the URL null, and that null is passed to
        // loadImage.
        if ((dirtyFlags & 0x3L) != 0) {



                if (bean != null) {
                    // read bean.getThumbnailURL()
                    beanGetThumbnailURL = bean.getThumbnailURL();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            app.collection.PostCollectionViewModel.loadImage(this.thumbnail, beanGetThumbnailURL);
        }
    }

}
