/*
 * Binds the video item layout to VideoItemBaseBinding, with no variables. The constructor maps the
 * tree into an eight-slot array, passes all eight slots to the base, with slot 0 as rootLayout,
 * and clears the root's binding tag. After that a rebind only resets the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jet.wakau.R;

public class VideoItemBinding extends VideoItemBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 7 are found by id through this table; slot 0, the root, comes from the view that
     * is passed in.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_layout_top, 1);
        sViewsWithIds.put(R.id.card_view, 2);
        sViewsWithIds.put(R.id.video_thumb, 3);
        sViewsWithIds.put(R.id.llLike, 4);
        sViewsWithIds.put(R.id.like_count, 5);
        sViewsWithIds.put(R.id.blocked_video_layout, 6);
        sViewsWithIds.put(R.id.block_image, 7);
    }

    private long dirtyFlags;

    public VideoItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds));
    }

    private VideoItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0,
                (ImageView) bindings[7],
                (FrameLayout) bindings[6],
                (CardView) bindings[2],
                (ConstraintLayout) bindings[1],
                (TextView) bindings[5],
                (LinearLayout) bindings[4],
                (ConstraintLayout) bindings[0],
                (SimpleDraweeView) bindings[3]);
        // -1 marks everything dirty until invalidateAll replaces it with 0b10 at the end of the
        // constructor.
        this.dirtyFlags = -1L;
        // view elements
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to evaluate, so this only marks the binding clean.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero only between invalidateAll and the next executeBindings.
            return dirtyFlags != 0;
        }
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
        // This layout has no variables.
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
