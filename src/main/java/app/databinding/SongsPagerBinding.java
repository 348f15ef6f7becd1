/*
 * Concrete binding for a songs screen with a toolbar, a back button, tabs and a view pager, built
 * on ActivityMyPersonalizedSongsBinding. The public constructor has the data binding library map
 * the root's views into a five-slot array, then hands the typed slots to the superclass. The
 * layout has no variables or observed fields, so a rebind only clears the dirty flags and changes
 * no view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.jet.wakau.R;

public class SongsPagerBinding extends ActivityMyPersonalizedSongsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray sparseViewIds;

    @NonNull
    private final ConstraintLayout rootContainer;
    private long dirtyFlags;
    static {
        includes = null;
        // Slot 0 is the root; these four IDs fill slots 1 to 4, and the constructor reads each
        // slot back by that number.
        sparseViewIds = new SparseIntArray();
        sparseViewIds.put(R.id.toolbar, 1);
        sparseViewIds.put(R.id.back_button, 2);
        sparseViewIds.put(R.id.tabsLayout, 3);
        sparseViewIds.put(R.id.songsViewPager, 4);
    }

    public SongsPagerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 5,
                        includes, sparseViewIds));
    }

    private SongsPagerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the back button, pager, tabs and toolbar in that order, so slots 2,
        // 4, 3 and 1 are read out of sequence.
        super(bindingComponent, root,  0,
                (ImageView) bindings[2], (ViewPager2) bindings[4], (TabLayout) bindings[3], (Toolbar) bindings[1]
        );
        // -1 sets every bit, so everything counts as dirty until executeBindings() clears it.
        this.dirtyFlags = -1;
        this.rootContainer = (ConstraintLayout) bindings[0];
        // The root's mapping tag is cleared, and setRootTag() then stores this binding on the root
        // so the library can find the binding from that view.
        this.rootContainer.setTag(null);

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
            // Replaces any earlier flags with the single value 4, so hasPendingBindings() reports pending work
            // until executeBindings() runs.
            this.dirtyFlags = 4L;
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
        return false;
    }
}
