/*
 * Binds the cover selection layout: it sets adapters on two lists and routes clicks on the title
 * view to the selection view model. Each of the three setters stores its object in a protected
 * field and marks a dirty bit. executeBindings reads the bits and the stored objects and updates
 * only the affected views. The click listener is attached on a full refresh, and its callback
 * reads the view model at click time, so replacing the view model needs no view update.
 */
package app.databinding;

import android.view.View;

import com.jet.wakau.R;

public class CoverSelectBindingImpl extends BaseCollectionBinding implements callback.ClickHandler.ClickCallback {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 4 to 11 are the views found by these ids. Slots 0 to 3 hold the root, the title
        // view and the two lists, which the constructor takes from the array and clears the tags
        // of.
        sViewsWithIds.put(R.id.toolbar_layout, 4);
        sViewsWithIds.put(R.id.close_preview, 5);
        sViewsWithIds.put(R.id.line, 6);
        sViewsWithIds.put(R.id.selected_image, 7);
        sViewsWithIds.put(R.id.select_image_preview_layout, 8);
        sViewsWithIds.put(R.id.select_cover_title, 9);
        sViewsWithIds.put(R.id.video_list_layout, 10);
        sViewsWithIds.put(R.id.select_video_for_cover_text, 11);
    }
    /**
     * Bits: 0x1 state, 0x2 detail view model, 0x4 detail model, 0x8 full refresh. The
     * constructor's invalidateAll sets 0x8.
     */
    private long mDirtyFlags = -1L;
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback2;

    public CoverSelectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private CoverSelectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        this.titleView.setTag(null);
        this.recyclerView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.listView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new callback.ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
    public void setState(app.adapters.CoverListModel State) {
        this.mDetailState = State;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public void setDetailViewModel(app.collection.SelectionCollectionCoverViewModel DetailViewModel) {
        this.mDetailHandler = DetailViewModel;
        synchronized(this) {
            // No mask in executeBindings tests 0x2. The view model is used only inside onClick,
            // where it is read afresh on each click.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setDetailModel(app.adapters.CoverSelectAdapter DetailModel) {
        this.mDetailModel = DetailModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (14 == variableId) {
            setState((app.adapters.CoverListModel) variable);
        } else if (15 == variableId) {
            setDetailViewModel((app.collection.SelectionCollectionCoverViewModel) variable);
        } else if (16 == variableId) {
            setDetailModel((app.adapters.CoverSelectAdapter) variable);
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
        // detailViewModel
        app.collection.SelectionCollectionCoverViewModel detailViewModel = mDetailHandler;
        // detailViewModel != null
        boolean detailViewModelJavaLangObjectNull = false;



        // With no view model set, a click does nothing.
        detailViewModelJavaLangObjectNull = (detailViewModel) != (null);
        if (detailViewModelJavaLangObjectNull) {

            detailViewModel.onDoneButtonClick();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // state
        app.adapters.CoverListModel state = mDetailState;
        // detailModel
        app.adapters.CoverSelectAdapter detailModel = mDetailModel;

        // The listener never changes, so it is attached only on a full refresh.
        if ((dirtyFlags & 0x8L) != 0) {

            this.titleView.setOnClickListener(mCallback2);
        }
        // Mask 0xc is 0x4 | 0x8, so a new detail model or a full refresh sets the recycler view's
        // adapter. For example, setDetailModel alone gives 0x4 & 0xc = 0x4, which updates it,
        // while 0x4 & 0x9 = 0 leaves the list view alone.
        if ((dirtyFlags & 0xcL) != 0) {
            this.recyclerView.setAdapter(detailModel);
        }
        // Mask 0x9 is 0x1 | 0x8: a new state or a full refresh sets the list view's adapter. The
        // adapter is null if no state has been set.
        if ((dirtyFlags & 0x9L) != 0) {

            this.listView.setAdapter(state);
        }
    }

}
