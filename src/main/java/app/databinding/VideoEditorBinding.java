/*
 * Binds the video editor screen. The constructor maps the view tree into twenty-five slots, passes
 * most of them to the TimelineEditorBinding superclass, and keeps the root here. The screen has
 * one variable, a TrackViewModel set through setVariable or setViewModel, and one click listener,
 * which is attached to the speed icon during a full bind. A two-bit dirty mask coordinates these
 * steps: bit 0x1 marks a new view model, bit 0x2 marks a full invalidation, and executeBindings
 * consumes both.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jet.wakau.R;

import callback.ClickHandler;

public class VideoEditorBinding extends TimelineEditorBinding implements ClickHandler.ClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each entry sends the view with that id to the given slot in the array mapBindings fills.
     * Slots 0 and 1 are not listed, so those views are found by binding tags instead.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbarLayout, 2);
        sViewsWithIds.put(R.id.liveWindowGuideline, 3);
        sViewsWithIds.put(R.id.liveWindowCameraLayout, 4);
        sViewsWithIds.put(R.id.nvsLiveWindowCamera, 5);
        sViewsWithIds.put(R.id.videoControlsLayout, 6);
        sViewsWithIds.put(R.id.tvStartTime, 7);
        sViewsWithIds.put(R.id.tvEndTime, 8);
        sViewsWithIds.put(R.id.tvUndo, 9);
        sViewsWithIds.put(R.id.ivUndo, 10);
        sViewsWithIds.put(R.id.seekbar, 11);
        sViewsWithIds.put(R.id.thumbnailRecyclerview, 12);
        sViewsWithIds.put(R.id.btnPlay, 13);
        sViewsWithIds.put(R.id.timelineEditor, 14);
        sViewsWithIds.put(R.id.opacity_layout, 15);
        sViewsWithIds.put(R.id.StartOpacityTime, 16);
        sViewsWithIds.put(R.id.EndOpacityTime, 17);
        sViewsWithIds.put(R.id.opacity_seekbar, 18);
        sViewsWithIds.put(R.id.opacityViewLayout, 19);
        sViewsWithIds.put(R.id.OpacityImageView, 20);
        sViewsWithIds.put(R.id.tvFlashLight, 21);
        sViewsWithIds.put(R.id.modularViewLayout, 22);
        sViewsWithIds.put(R.id.modularImageView, 23);
        sViewsWithIds.put(R.id.tvmodular, 24);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    private final android.view.View.OnClickListener mCallback1;

    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 2 before
     * any bind runs.
     */
    private long mDirtyFlags = -1L;
    public VideoEditorBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private VideoEditorBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass receives the views in its own parameter order, not in slot order. Slot 2
        // holds an included toolbar layout, which is wrapped with ToolbarLayoutBinding2, or passed
        // as null when that slot is empty.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[17]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (android.widget.ImageView) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (com.meicam.sdk.NvsLiveWindow) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.widget.SeekBar) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (android.widget.SeekBar) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (in.weldalix.vi_tok.jetcamera.view.customview.NvsTimelineEditor) bindings[14]
            , bindings[2] != null ? ToolbarLayoutBinding2.inflate((View) bindings[2]) : null
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[21]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            );
        // initialize components
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the binding tags mapBindings used to find the root and the speed icon; setRootTag
        // then records this binding on the root view.
        this.rootLayout.setTag(null);
        this.ivSpeedIcon.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
        // Sets the mask to 2, so the first executeBindings attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 2;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2 is the id of the viewModel variable
        if (2 == variableId) {
            setViewModel((app.viewmodel.TrackViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.viewmodel.TrackViewModel ViewModel) {
        // The field is written outside the lock; only the dirty bit is guarded by it.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 1;
        }
        // Property id 2 matches the id setVariable accepts, so observers of this binding are told
        // about the new model; requestRebind then schedules executeBindings.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onClick(int callbackId, android.view.View view) {
        // Copied to a local so a concurrent setViewModel cannot swap the model between the null
        // check and the call. callbackId and view are not consulted, so every click routed here
        // does the same thing.
        app.viewmodel.TrackViewModel vm = viewModel;
        boolean viewModelNotNull = (vm != null);
        if (viewModelNotNull) {
            vm.doNothing();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the mask in one locked step means a bit set by another thread after
        // this point survives for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full invalidation attaches the listener. A mask of 1, from setViewModel alone,
        // changes no views, because the click handler reads viewModel when the click happens.
        if ((dirtyFlags & 0x2L) != 0) {
            this.ivSpeedIcon.setOnClickListener(mCallback1);
        }
    }
}
