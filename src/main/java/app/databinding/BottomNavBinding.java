/*
 * Concrete data binding for a bottom menu layout of fifteen views under a LinearLayout root. The
 * public constructor has mapBindings walk the view tree into a 16-slot array using the id-to-slot
 * table, then passes slots 1 to 15 to the RelativeMenuBinding constructor and keeps slot 0 as the
 * root. The layout has no variables, so executeBindings only clears dirtyFlags. invalidateAll sets
 * the flags and requests a rebind, and hasPendingBindings reports true until the next
 * executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class BottomNavBinding extends RelativeMenuBinding {

    /**
     * Null because this layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array mapBindings returns; slot 0 is left for the root,
     * which is why 16 slots are requested for 15 entries.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.jet.wakau.R.id.templateLayout, 1);
        sViewsWithIds.put(com.jet.wakau.R.id.ivTemplate, 2);
        sViewsWithIds.put(com.jet.wakau.R.id.tvTemplate, 3);
        sViewsWithIds.put(com.jet.wakau.R.id.stickerLayout, 4);
        sViewsWithIds.put(com.jet.wakau.R.id.ivSticker, 5);
        sViewsWithIds.put(com.jet.wakau.R.id.tvSticker, 6);
        sViewsWithIds.put(com.jet.wakau.R.id.exploreLayout, 7);
        sViewsWithIds.put(com.jet.wakau.R.id.ivExplore, 8);
        sViewsWithIds.put(com.jet.wakau.R.id.tvExplore, 9);
        sViewsWithIds.put(com.jet.wakau.R.id.filterLayout, 10);
        sViewsWithIds.put(com.jet.wakau.R.id.ivFilter, 11);
        sViewsWithIds.put(com.jet.wakau.R.id.tvFilter, 12);
        sViewsWithIds.put(com.jet.wakau.R.id.gallery_layout, 13);
        sViewsWithIds.put(com.jet.wakau.R.id.ivGallery, 14);
        sViewsWithIds.put(com.jet.wakau.R.id.tvGallery, 15);
    }

    /**
     * Starts as -1, with every bit set, so the binding already counts as pending before the
     * constructor's invalidateAll sets the flags to 2.
     */
    private long dirtyFlags = -1;

    @NonNull

    private final LinearLayout rootLayout;

    public BottomNavBinding(@NonNull DataBindingComponent context, @NonNull View root) {
        this(context, root, ViewDataBinding.mapBindings(context, root, 16, sIncludes, sViewsWithIds));
    }

    /**
     * The casts follow the superclass's parameter order, not slot order. For example, objects[7],
     * mapped from exploreLayout, is passed first as a RelativeLayout. If the id table and these
     * casts fall out of step, the wrong view is passed or a ClassCastException is thrown.
     */
    private BottomNavBinding(DataBindingComponent context, View root, Object[] objects) {
        super(context, root, 0
            , (RelativeLayout) objects[7]
            , (RelativeLayout) objects[10]
            , (RelativeLayout) objects[13]
            , (ImageView) objects[8]
            , (ImageView) objects[11]
            , (ImageView) objects[14]
            , (ImageView) objects[5]
            , (ImageView) objects[2]
            , (RelativeLayout) objects[4]
            , (RelativeLayout) objects[1]
            , (TextView) objects[9]
            , (TextView) objects[12]
            , (TextView) objects[15]
            , (TextView) objects[6]
            , (TextView) objects[3]
            );

        // Slot 0 holds the root LinearLayout, which is not among the views handed to the
        // superclass.
        rootLayout = (LinearLayout) objects[0];
        rootLayout.setTag(null);

        // root tag
        setRootTag(root);

        // Marks the binding dirty and schedules the first executeBindings run.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Uses the same lock as invalidateAll and hasPendingBindings, so the flag is never read or
        // written halfway through another of these calls.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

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
            dirtyFlags = 2;
        }
        requestRebind();
    }


    /**
     * Returning false tells the caller that the variable id was not accepted.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout has no variables.
        return false;
    }
    /**
     * No observable fields are tracked, which matches the local field count of 0 passed to the
     * superclass.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
