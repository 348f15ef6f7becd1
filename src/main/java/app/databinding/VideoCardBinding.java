/*
 * Binds a card layout whose text view shows a content item's view count, passing the card's views
 * to ContentItemBinding2. mapBindings fills twelve slots, and the constructor passes them up cast
 * to their types. setContentItem stores the bean, marks bit 0x1 and requests a rebind.
 * executeBindings then reads getViewCount from the bean, or null when no bean is set, and passes
 * the result to BindingAdapters.bindViewCount.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jet.wakau.R;

import app.binding.BindingAdapters;
import in.weldalix.vi_tok.model.apimodel.ContentListBean;

public class VideoCardBinding extends ContentItemBinding2 {
    /**
     * Read by executeBindings and written by setContentItem, which marks bit 0x1 when it stores a
     * value.
     */
    private ContentListBean contentItem;

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 2 to 11 are found by id. Slots 0 and 1, a CardView and a TextView per the casts below,
     * have no entry and are found through binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.post_background, 2);
        sViewsWithIds.put(R.id.video_thumb, 3);
        sViewsWithIds.put(R.id.like_count_container, 4);
        sViewsWithIds.put(R.id.user_liked_icon, 5);
        sViewsWithIds.put(R.id.card_selected_view, 6);
        sViewsWithIds.put(R.id.circle_box_layout, 7);
        sViewsWithIds.put(R.id.cbx, 8);
        sViewsWithIds.put(R.id.info_icon_layout, 9);
        sViewsWithIds.put(R.id.info_icon, 10);
        sViewsWithIds.put(R.id.info_layout, 11);
    }

    /**
     * Bit 0x1 marks a new content item and bit 0x2 a full invalidation; either one triggers the
     * view-count update.
     */
    private long dirtyFlags = -1;

    public VideoCardBinding(DataBindingComponent rootComponent, View root) {
        this(rootComponent, root, ViewDataBinding.mapBindings(rootComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private VideoCardBinding(DataBindingComponent oComponent, View dRoot, Object[] dBindings) {
        super(oComponent, dRoot, 0,
                (android.widget.FrameLayout) dBindings[6],
                (androidx.cardview.widget.CardView) dBindings[0],
                (android.widget.TextView) dBindings[8],
                (android.widget.FrameLayout) dBindings[7],
                (android.widget.FrameLayout) dBindings[10],
                (android.widget.FrameLayout) dBindings[9],
                (android.widget.FrameLayout) dBindings[11],
                (android.widget.TextView) dBindings[1],
                (android.widget.LinearLayout) dBindings[4],
                (androidx.constraintlayout.widget.ConstraintLayout) dBindings[2],
                (android.widget.ImageView) dBindings[5],
                (com.facebook.drawee.view.SimpleDraweeView) dBindings[3]);

        this.dirtyFlags = -1;

        this.cardView.setTag(null);
        this.descriptionText.setTag(null);

        setRootTag(dRoot);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String contentItemViewCount = null;
        // The mask 0x3 matches either bit. Example: after construction the flags are 0x2, so the
        // first pass calls bindViewCount with null if no item is set. setContentItem later sets
        // 0x1, and the next pass passes that item's view count.
        if ((dirtyFlags & 0x3L) != 0) {

            ContentListBean bean = this.contentItem;


            if ((dirtyFlags & 0x3L) != 0) {
                contentItemViewCount = bean != null ? bean.getViewCount() : null;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            BindingAdapters.bindViewCount(this.descriptionText, contentItemViewCount);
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
            // Replacing the flags with 0x2 is enough, since executeBindings treats bits 0x1 and
            // 0x2 alike.
            dirtyFlags = 0x2L;
        }

        requestRebind();
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 9 is the content item, the same id setContentItem notifies; a value of
        // another type throws ClassCastException, and other ids return false.
        if (9 == variableId) {
            setContentItem((ContentListBean) variable);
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
    public void setContentItem(ContentListBean contentItem) {
        this.contentItem = contentItem;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }

        notifyPropertyChanged(9);
        super.requestRebind();
    }


}
