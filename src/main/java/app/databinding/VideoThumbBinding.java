package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.e_2;

import com.jet.wakau.R.ViewIds;

/**
 * Concrete binding for the video thumbnail layout. Like the songs pager binding, it has no
 * variables.
 */
public class VideoThumbBinding extends VideoThumbBaseBinding  {

    @Nullable
    private static final ViewDataBinding.i_2 includes;
    @Nullable
    private static final SparseIntArray sparseViewIds;

    private long dirtyFlags;

    static {
        includes = null;
        sparseViewIds = new SparseIntArray();
        // These map to slots 1 to 4. Slot 0 is the root, which is passed to the superclass as the
        // fourth view and read back as rootLayout.
        sparseViewIds.put(ViewIds.image_layout_top, 1);
        sparseViewIds.put(ViewIds.card_view, 2);
        sparseViewIds.put(ViewIds.video_thumb, 3);
        sparseViewIds.put(ViewIds.content_edited_layout, 4);
    }

    public VideoThumbBinding(e_2 bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.y(bindingComponent, root, 5,
                        includes, sparseViewIds));
    }

    private VideoThumbBinding(e_2 bindingComponent, View root, Object[] bindings) {
        // The argument order follows the superclass parameters, not the slot numbers: 2, 4, 1, 0,
        // 3.
        super(bindingComponent, root,  0,
                (CardView) bindings[2], (ImageView) bindings[4], (ConstraintLayout) bindings[1], (ConstraintLayout) bindings[0],
                (ImageView) bindings[3]
        );
        this.dirtyFlags = -1;
        this.rootLayout.setTag(null);

        this.H(root);
        this.v();
    }

    @Override
    protected void k() {
        synchronized(this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean t() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void v() {
        synchronized(this) {
            // Unlike the songs pager binding, this sets the value 1, the lowest bit.
            this.dirtyFlags = 1L;
        }

        this.D();
    }

    @Override
    protected boolean z(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
