/*
 * Binds the single-clip video editor layout to a SingleClipViewModel and routes clicks on its
 * buttons and live window to that model. The constructor maps the view tree into a thirteen-slot
 * array and hands the views to VideoEditorBinding4. It also creates five ClickHandler listeners,
 * each carrying the number that onClick switches on. executeBindings attaches these listeners
 * after invalidateAll. Each click then reads the current viewModel field, so replacing the model
 * needs no new listeners.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.jet.wakau.R;
import com.meicam.sdk.NvsLiveWindow;

import in.weldalix.vi_tok.jetcamera.view.customview.NvsTimelineEditor;
import callback.ClickHandler;
import app.viewmodel.SingleClipViewModel;

public class VideoEditorBinding5 extends VideoEditorBinding4 implements ClickHandler.ClickCallback {
    /**
     * Model that clicks are forwarded to; while it is null, every click does nothing.
     */
    private SingleClipViewModel viewModel;

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 0 to 5 are absent from this table and are found through binding tags; the
        // constructor clears the tags of the root and the five clickable views afterwards.
        sViewsWithIds.put(R.id.topGuideline, 6);
        sViewsWithIds.put(R.id.liveWindowGuideline, 7);
        sViewsWithIds.put(R.id.liveWindowCameraLayout, 8);
        sViewsWithIds.put(R.id.loadingLottie, 9);
        sViewsWithIds.put(R.id.ivPlayPause, 10);
        sViewsWithIds.put(R.id.tvTime, 11);
        sViewsWithIds.put(R.id.timelineEditor, 12);
    }

    private final ConstraintLayout rootLayout;
    private final View.OnClickListener clickListener2;
    private final View.OnClickListener clickListener4;
    private final View.OnClickListener clickListener3;
    private final View.OnClickListener clickListener5;
    private final View.OnClickListener clickListener1;
    private long dirtyFlags;

    public VideoEditorBinding5(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // 13 is the size of the bindings array, slots 0 to 12.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 13, sIncludes, sViewsWithIds));
    }

    private VideoEditorBinding5(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0,
                (ImageView) bindings[5],
                (ImageView) bindings[3],
                (ImageView) bindings[4],
                (ImageView) bindings[2],
                (ImageView) bindings[10],
                (ConstraintLayout) bindings[8],
                (Guideline) bindings[7],
                (LottieAnimationView) bindings[9],
                (NvsLiveWindow) bindings[1],
                (NvsTimelineEditor) bindings[12],
                (Guideline) bindings[6],
                (TextView) bindings[11]);
        // -1 marks every bit dirty until invalidateAll, at the end of the constructor, replaces it
        // with 0b10.
        this.dirtyFlags = -1;
        this.backButton.setTag(null);
        this.shareButton.setTag(null);
        this.muteButton.setTag(null);
        this.playButton.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.liveWindow.setTag(null);
        setRootTag(view);
        // listeners
        this.clickListener2 = new ClickHandler(this, 2);
        // Each listener number pairs a view with an onClick case, as wired in executeBindings: 1
        // liveWindow, 2 playButton, 3 shareButton, 4 muteButton, 5 backButton.
        this.clickListener4 = new ClickHandler(this, 4);
        this.clickListener3 = new ClickHandler(this, 3);
        this.clickListener5 = new ClickHandler(this, 5);
        this.clickListener1 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void setViewModel(SingleClipViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // executeBindings never tests bit 0b1, so this rebind changes no views; the new model
            // takes effect because onClick reads this.viewModel at click time. The id 20 given to
            // notifyPropertyChanged is the one setVariable accepts.
            this.dirtyFlags |= 0b1;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View viewArg) {
        SingleClipViewModel viewModel;
        // Ids 1 and 2 (liveWindow and playButton) both call notifyClipSpeedSet, 3 (shareButton)
        // calls notifyClipEdited, 4 (muteButton) notifyClipTrimmed and 5 (backButton)
        // notifyClipsReset; any other id, or a null viewModel, does nothing.
        switch (sourceId) {
            case 1: {
                viewModel = this.viewModel;
                if ((viewModel != null ? 1 : 0) != 0) {
                    viewModel.notifyClipSpeedSet();
                    return;
                }
                return;
            }
            case 2: {
                viewModel = this.viewModel;
                if ((viewModel != null ? (byte) 1 : (byte) 0) != 0) {
                    viewModel.notifyClipSpeedSet();
                    return;
                }
                return;
            }
            case 3: {
                viewModel = this.viewModel;
                if ((viewModel != null ? (byte) 1 : (byte) 0) != 0) {
                    viewModel.notifyClipEdited();
                    return;
                }
                return;
            }
            case 4: {
                viewModel = this.viewModel;
                if ((viewModel != null ? (byte) 1 : (byte) 0) != 0) {
                    viewModel.notifyClipTrimmed();
                    return;
                }
                return;
            }
            case 5: {
                viewModel = this.viewModel;
                if ((viewModel != null ? (byte) 1 : (byte) 0) != 0) {
                    viewModel.notifyClipsReset();
                    return;
                }
                return;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Only bit 0b10, set by invalidateAll, attaches the listeners; after construction the
        // flags are 0b10, so all five are set, while a later setViewModel leaves only 0b1 and
        // skips this block.
        if ((dirtyFlags & 0b10) != 0) {
            this.backButton.setOnClickListener(this.clickListener5);
            this.shareButton.setOnClickListener(this.clickListener3);
            this.muteButton.setOnClickListener(this.clickListener4);
            this.playButton.setOnClickListener(this.clickListener2);
            this.liveWindow.setOnClickListener(this.clickListener1);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0b10;
        }
        requestRebind();
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 20 is the view model's variable id; any other id returns false, so the caller knows the
        // value was not taken.
        if (20 == variableId) {
            setViewModel((SingleClipViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
