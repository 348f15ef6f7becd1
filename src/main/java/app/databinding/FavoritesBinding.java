/*
 * Binds a layout made of a root frame layout, a tab layout and a view pager; it has no variables,
 * so its binding pass has nothing to update. The constructor hands the pager and tabs to
 * TabsPagerBinding and then calls invalidateAll. That sets a flag, which executeBindings simply
 * clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.jet.wakau.R;

/**
 * A binding with no variables. dirtyFlags is only ever -1 before the first pass, 0x1 after invalidateAll(), or
 * 0.
 */
public class FavoritesBinding extends TabsPagerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final FrameLayout frameLayout;

    private long dirtyFlags = -1L;

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();

        // Slots 1 and 2 come from these ids and slot 0 is the root, which is why mapBindings is
        // asked for 3 slots; the constructor's casts rely on these numbers.
        sViewsWithIds.put(R.id.tabLayout, 1);
        sViewsWithIds.put(R.id.favViewpPager, 2);

    }

    public FavoritesBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FavoritesBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casting slot 2 to ViewPager2 and slot 1 to TabLayout depends on the numbers in
        // sViewsWithIds; a mismatch throws ClassCastException during construction.
        super(bindingComponent, root, 0
                , (ViewPager2) bindings[2]
                , (TabLayout) bindings[1]
        );
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        setRootTag(root);

        invalidateAll();
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout has no variables.
        return false;
    }
    /**
     * Always false: no observable fields are watched, as the local field count of 0 shows.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return false;
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        // There is nothing to bind. Clearing the flags makes hasPendingBindings() return false after the first
        // pass.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    /**
     * True only between invalidateAll and the next executeBindings, given the three values
     * dirtyFlags can hold.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
