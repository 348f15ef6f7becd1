/*
 * Concrete binding for a video thumbnail card layout, built on ItemTrendingCardBinding. Its
 * constructor has the data binding library map the root and four child views into a five-slot
 * array and passes them to the superclass as typed views. With no variables or observed fields, a
 * rebind only resets the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.jet.wakau.R;

public class VideoThumbBinding extends ItemTrendingCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray sparseViewIds;

    private long dirtyFlags;

    static {
        includes = null;
        sparseViewIds = new SparseIntArray();
        // These map to slots 1 to 4. Slot 0 is the root, which is passed to the superclass as the
        // fourth view and read back as layoutRoot.
        sparseViewIds.put(R.id.image_layout_top, 1);
        sparseViewIds.put(R.id.card_view, 2);
        sparseViewIds.put(R.id.video_thumb, 3);
        sparseViewIds.put(R.id.content_edited_layout, 4);
    }

    public VideoThumbBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 5,
                        includes, sparseViewIds));
    }

    private VideoThumbBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the card, the view in slot 4, the top image layout, the root and
        // the thumbnail, so slots 2, 4, 1, 0 and 3 are read in that order.
        super(bindingComponent, root,  0,
                (CardView) bindings[2], (ImageView) bindings[4], (ConstraintLayout) bindings[1], (ConstraintLayout) bindings[0],
                (ImageView) bindings[3]
        );
        // Every bit is set until invalidateAll() below narrows the flags to 1, so the binding
        // reports pending work from construction on.
        this.dirtyFlags = -1;
        this.layoutRoot.setTag(null);

        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Unlike the 4 used in SongsPagerBinding, this binding marks its single pending bit as
            // 1; any non-zero value keeps hasPendingBindings() true until executeBindings() runs.
            this.dirtyFlags = 1L;
        }

        this.requestRebind();
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout has no variables.
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable objects are tracked, so a field change never triggers a rebind.
        return false;
    }
}
