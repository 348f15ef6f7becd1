/*
 * Binds the favourites screen layout, a toolbar with back button, title and two image buttons
 * above a tab layout and view pager, to the TabbedToolbarBinding base. The constructor maps the
 * view tree into an eight-slot array, passes slots 1 to 7 to the base and keeps slot 0 as its own
 * root. Because the layout has no variables, a rebind only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jet.wakau.R;

public class FavouritesBinding extends TabbedToolbarBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.back_button, 2);
        sViewsWithIds.put(R.id.toolbar_title, 3);
        sViewsWithIds.put(R.id.favourite_remove_button, 4);
        sViewsWithIds.put(R.id.favourite_select_all_button, 5);
        sViewsWithIds.put(R.id.fav_tab_layout, 6);
        sViewsWithIds.put(R.id.fav_viewPager, 7);
    }

    private final ConstraintLayout rootLayout;
    private long dirtyFlags;

    public FavouritesBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds));
    }

    private FavouritesBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0,
                (ImageView) bindings[2],
                (TabLayout) bindings[6],
                (ViewPager) bindings[7],
                (ImageView) bindings[4],
                (ImageView) bindings[5],
                (Toolbar) bindings[1],
                (TextView) bindings[3]);
        // Starting from -1 marks every bit dirty, but invalidateAll at the end of the constructor
        // replaces it with 1 before any binding runs.
        this.dirtyFlags = -1L;
        // view elements
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // With no variables or expressions there is nothing to write to the views, so a rebind
        // only marks the binding clean.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // True from invalidateAll until the next executeBindings resets the flag to 0.
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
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
