/*
 * Binds the video search layout to the ChannelSearchBinding base. The layout has a collapsing app
 * bar, a no-result panel with image, heading, sub heading and popular text, a loading animation
 * and a results list. The constructor maps the view tree into a ten-slot array, hands slots 1 to 9
 * to the base and keeps slot 0, a CoordinatorLayout, as its own root. With no variables, a rebind
 * only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jet.wakau.R;

public class VideoSearchBinding extends ChannelSearchBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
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
     * Root view from slot 0; the cast fails with ClassCastException if the layout's root is not a
     * CoordinatorLayout.
     */
    private final CoordinatorLayout coordinatorRoot;
    private long dirtyFlags;

    public VideoSearchBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // 10 is the bindings array size, covering slots 0 to 9.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10, sIncludes, sViewsWithIds));
    }

    private VideoSearchBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0,
                (ImageView) bindings[4],
                (TextView) bindings[5],
                (ConstraintLayout) bindings[3],
                (TextView) bindings[7],
                (RecyclerView) bindings[9],
                (TextView) bindings[6],
                (AppBarLayout) bindings[1],
                (CollapsingToolbarLayout) bindings[2],
                (LottieAnimationView) bindings[8]);
        // -1 marks every bit dirty until invalidateAll sets the flag to 1 at the end of the
        // constructor.
        this.dirtyFlags = -1;
        coordinatorRoot = (CoordinatorLayout) bindings[0];
        coordinatorRoot.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound to any view, so clearing the flag is all a rebind has to do.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True only from invalidateAll until executeBindings clears the flag.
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
