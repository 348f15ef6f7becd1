package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.e_2;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.jet.wakau.R.ViewIds;

/**
 * Concrete binding for the songs pager layout. It declares no variables, so there is nothing to
 * observe or rebind.
 */
public class SongsPagerBinding extends SongsPagerBaseBinding  {

    @Nullable
    private static final ViewDataBinding.i_2 includes;
    @Nullable
    private static final SparseIntArray sparseViewIds;

    @NonNull
    private final ConstraintLayout rootContainer;
    private long dirtyFlags;
    static {
        // No included layouts are bound through this binding.
        includes = null;
        // Keys are view ids and values are slots in the bindings array. Slot 0 is the root, and
        // slots 1 to 4 must match the casts in the private constructor.
        sparseViewIds = new SparseIntArray();
        sparseViewIds.put(ViewIds.toolbar, 1);
        sparseViewIds.put(ViewIds.back_button, 2);
        sparseViewIds.put(ViewIds.tabsLayout, 3);
        sparseViewIds.put(ViewIds.songsViewPager, 4);
    }

    public SongsPagerBinding(e_2 bindingComponent, View root) {
        // The count 5 is slot 0 plus the four mapped slots.
        this(bindingComponent, root,
                ViewDataBinding.y(bindingComponent, root, 5,
                        includes, sparseViewIds));
    }

    private SongsPagerBinding(e_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,  0,
                (ImageView) bindings[2], (ViewPager2) bindings[4], (TabLayout) bindings[3], (Toolbar) bindings[1]
        );
        // -1 sets every bit, so everything counts as dirty until k() clears it.
        this.dirtyFlags = -1;
        this.rootContainer = (ConstraintLayout) bindings[0];
        this.rootContainer.setTag(null);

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
            // Replaces any earlier flags with the single value 4, so t() reports pending work
            // until k() runs.
            this.dirtyFlags = 4L;
        }

        this.D();
    }

    @Override
    protected boolean z(int localFieldId, Object object, int fieldId) {
        // Returns false for every field, since this binding has no observable variables.
        return false;
    }
}
