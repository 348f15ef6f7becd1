/*
 * Binds a bottom sheet with two seek bars, a reset control, tabs and a view pager, and wires
 * clicks on one text view to the beautification view model. setHandler and setViewModel only store
 * their object and mark a bit. executeBindings acts only on the full-refresh bit, which attaches
 * the click listener. On a click, onClick reads the current view model and handler and asks the
 * view model to load tabs with that handler.
 */
package app.databinding;

import android.view.View;

import com.jet.wakau.R;

public class FilterBindingImpl extends BeautyBottomSheetBinding implements callback.ClickHandler.ClickCallback {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 2 to 7 are found by these ids. Slot 0 is the root and slot 1 the clickable text
        // view, which makes the 8 slots passed to mapBindings.
        sViewsWithIds.put(R.id.seekbar, 2);
        sViewsWithIds.put(R.id.seekbar2, 3);
        sViewsWithIds.put(R.id.reset, 4);
        sViewsWithIds.put(R.id.reset_tv, 5);
        sViewsWithIds.put(R.id.tabLayout, 6);
        sViewsWithIds.put(R.id.filter_view_pager, 7);
    }
    /**
     * Bits: 0x1 handler, 0x2 view model, 0x4 full refresh. The constructor's invalidateAll sets
     * 0x4.
     */
    private long mDirtyFlags = -1L;
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    private final android.widget.TextView mboundView1;
    // listeners
    private final android.view.View.OnClickListener mCallback1;

    public FilterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FilterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.viewpager.widget.ViewPager) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.SeekBar) bindings[2]
            , (android.widget.SeekBar) bindings[3]
            , (com.google.android.material.tabs.TabLayout) bindings[6]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new callback.ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setHandler(app.adapter.AnimationPagerAdapter Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // No mask in executeBindings checks 0x1 or 0x2, so this rebind changes no view. The
            // new handler takes effect at the next click.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewModel(app.viewmodel.BeautificationViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            setHandler((app.adapter.AnimationPagerAdapter) variable);
        } else if (23 == variableId) {
            setViewModel((app.viewmodel.BeautificationViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // handler
        app.adapter.AnimationPagerAdapter handler = mHandler;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        app.viewmodel.BeautificationViewModel viewModel = mViewModel;



        // Only the view model is checked for null. A null handler is passed to loadTabs as it is.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {






            viewModel.loadTabs(handler);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full refresh (0x4) attaches the listener. After the first rebind, setting
        // variables leaves the views unchanged.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView1.setOnClickListener(mCallback1);
        }
    }

}
