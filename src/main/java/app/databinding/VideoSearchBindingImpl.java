/*
 * Concrete binding for the collection-search layout. mapBindings fills a ten-slot array from the
 * inflated tree, and the casts hand nine child views to VideoSearchBinding2. The CoordinatorLayout
 * root is kept in its own field. With no variables or observed fields, the single bind pass
 * scheduled by invalidateAll only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jet.wakau.R;

public class VideoSearchBindingImpl extends VideoSearchBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final CoordinatorLayout mCoordinatorLayout;

    static {
        sIncludes = null;

        // Slots 1 to 9 are found by id. Slot 0, the CoordinatorLayout root, is found by its
        // binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.user_profile_app_bar_layout, 1);
        sViewsWithIds.put(R.id.user_profile_collapsing_toolbar, 2);
        sViewsWithIds.put(R.id.no_result_root, 3);
        sViewsWithIds.put(R.id.blank_image, 4);
        sViewsWithIds.put(R.id.heading, 5);
        sViewsWithIds.put(R.id.sub_heading, 6);
        sViewsWithIds.put(R.id.popular_text, 7);
        sViewsWithIds.put(R.id.videoSearch_load_animation, 8);
        sViewsWithIds.put(R.id.recycler_video, 9);
    }

    /**
     * -1 sets every bit, so the binding reads as pending until the first executeBindings.
     * invalidateAll narrows it to 0x1 during construction.
     */
    private long mDirtyFlags = -1L;

    public VideoSearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 covers slot 0 plus the nine ids. Giving an id slot 10 would mean raising this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private VideoSearchBindingImpl(DataBindingComponent bindingComponent, View root,
                                   Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
                , (android.widget.TextView) bindings[7]
                , (androidx.recyclerview.widget.RecyclerView) bindings[9]
                , (android.widget.TextView) bindings[6]
                , (com.google.android.material.appbar.AppBarLayout) bindings[1]
                , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[2]
                , (com.airbnb.lottie.LottieAnimationView) bindings[8]
        );

        // Slot 0 is cast to CoordinatorLayout, so a different root type in the layout would throw
        // ClassCastException here.
        this.mCoordinatorLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mCoordinatorLayout.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    /**
     * Returning false for every id tells callers that this layout accepts no variable.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout has no variables.
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears the flag under the lock, so hasPendingBindings, which reads it under the same lock,
     * reports false afterwards.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
