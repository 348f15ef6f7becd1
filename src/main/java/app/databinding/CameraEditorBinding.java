/*
 * Holds the camera editor screen's view references through its superclass and forwards taps to a
 * TimelineTrackViewModel held in the presenter field. Setting variable 27 or calling setPresenter
 * stores that presenter. The invalidateAll call at the end of the constructor sets dirty bit 0x2,
 * and the resulting executeBindings pass attaches the prebuilt ClickHandler listeners. onClick
 * reads the presenter field at tap time, so the presenter can be set or replaced after the
 * listeners are attached without another listener pass.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.jet.wakau.R;

import callback.ClickHandler;
import app.viewmodel.TimelineTrackViewModel;

/**
 * Binds the camera editor layout and sends clicks from twelve views to the presenter. Each view
 * gets a ClickHandler carrying an id from 1 to 12, and onClick switches on that id.
 */
public class CameraEditorBinding extends AbstractScreenBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to array slots 13 through 45 for mapBindings. Slot 0 is the root, and slots
     * 1 to 12 have no entry in this table.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.topGuideline, 13);
        sViewsWithIds.put(R.id.liveWindowGuideline, 14);
        sViewsWithIds.put(R.id.effectsBarGuideline, 15);
        sViewsWithIds.put(R.id.liveWindowCameraLayout, 16);
        sViewsWithIds.put(R.id.popup_text, 17);
        sViewsWithIds.put(R.id.loadingLottie, 18);
        sViewsWithIds.put(R.id.stickerRectView, 19);
        sViewsWithIds.put(R.id.addToFavCardView, 20);
        sViewsWithIds.put(R.id.sideLayout, 21);
        sViewsWithIds.put(R.id.compoundLayout, 22);
        sViewsWithIds.put(R.id.ivCompound, 23);
        sViewsWithIds.put(R.id.tvCompound, 24);
        sViewsWithIds.put(R.id.ivAnimation, 25);
        sViewsWithIds.put(R.id.tvFlashLight, 26);
        sViewsWithIds.put(R.id.transitionLayout, 27);
        sViewsWithIds.put(R.id.ivTransition, 28);
        sViewsWithIds.put(R.id.tvTransition, 29);
        sViewsWithIds.put(R.id.maskLayout, 30);
        sViewsWithIds.put(R.id.ivMask, 31);
        sViewsWithIds.put(R.id.tvMask, 32);
        sViewsWithIds.put(R.id.maskRecyclerview, 33);
        sViewsWithIds.put(R.id.ivBeauty, 34);
        sViewsWithIds.put(R.id.beautyRecyclerview, 35);
        sViewsWithIds.put(R.id.tvBeauty, 36);
        sViewsWithIds.put(R.id.editLayout, 37);
        sViewsWithIds.put(R.id.ivEdit, 38);
        sViewsWithIds.put(R.id.tvEdit, 39);
        sViewsWithIds.put(R.id.effectsBottomLayout, 40);
        sViewsWithIds.put(R.id.tvPreview, 41);
        sViewsWithIds.put(R.id.ivPause, 42);
        sViewsWithIds.put(R.id.ivPlayPause, 43);
        sViewsWithIds.put(R.id.videoThumbnailsRecyclerview, 44);
        sViewsWithIds.put(R.id.ivAddVideos, 45);
    }
    // views
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    private final android.view.View.OnClickListener mMaskClickListener;
    /**
     * The listeners are final and built once in the constructor, each pairing this binding with
     * one id. executeBindings reattaches the same instances whenever bit 0x2 is dirty, so repeated
     * full passes change nothing.
     */
    private final android.view.View.OnClickListener mConfirmClickListener;
    private final android.view.View.OnClickListener mSaveClickListener;
    private final android.view.View.OnClickListener mOptionsClickListener;
    private final android.view.View.OnClickListener mCloseClickListener;
    private final android.view.View.OnClickListener mFlashClickListener;
    private final android.view.View.OnClickListener mPreviewClickListener;
    private final android.view.View.OnClickListener mCompoundClickListener;
    private final android.view.View.OnClickListener mBeautyClickListener;
    private final android.view.View.OnClickListener mEditClickListener;
    private final android.view.View.OnClickListener mTransitionClickListener;
    private final android.view.View.OnClickListener mTopConfirmClickListener;

    /**
     * Starts as -1L with every bit set, but the constructor's invalidateAll replaces it with 0x2.
     * Bit 0x1 marks a new presenter and bit 0x2 marks a full rebind.
     */
    private long mDirtyFlags = -1L;

    /**
     * Entry point used once the layout is inflated. mapBindings walks root and fills a 46-slot
     * array, indexes 0 to 45, where 45 is the highest slot in sViewsWithIds.
     */
    public CameraEditorBinding(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 46, sIncludes, sViewsWithIds));
    }
    /**
     * Passes the slots to the superclass constructor by position. A slot holding a view of another
     * type fails with ClassCastException when the binding is created, while swapping two slots of
     * the same type compiles and runs but wires the wrong view.
     */
    private CameraEditorBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.RelativeLayout) bindings[20]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
                , (com.airbnb.lottie.LottieAnimationView) bindings[4]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
                , (androidx.recyclerview.widget.RecyclerView) bindings[35]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[37]
                , (androidx.constraintlayout.widget.Guideline) bindings[15]
                , (androidx.cardview.widget.CardView) bindings[40]
                , (de.hdodenhof.circleimageview.CircleImageView) bindings[5]
                , (android.widget.ImageView) bindings[45]
                , (android.widget.ImageView) bindings[25]
                , (android.widget.ImageView) bindings[34]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[23]
                , (androidx.cardview.widget.CardView) bindings[8]
                , (android.widget.ImageView) bindings[38]
                , (android.widget.ImageView) bindings[31]
                , (android.widget.ImageView) bindings[42]
                , (android.widget.ImageView) bindings[43]
                , (android.widget.ImageView) bindings[28]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
                , (androidx.constraintlayout.widget.Guideline) bindings[14]
                , (com.airbnb.lottie.LottieAnimationView) bindings[18]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[30]
                , (androidx.recyclerview.widget.RecyclerView) bindings[33]
                , (com.meicam.sdk.NvsLiveWindow) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
                , (android.widget.TextView) bindings[17]
                , (androidx.cardview.widget.CardView) bindings[11]
                , (androidx.cardview.widget.CardView) bindings[21]
                , (in.weldalix.vi_tok.jetcamera.view.customview.WkDrawRect) bindings[19]
                , (androidx.constraintlayout.widget.Guideline) bindings[13]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
                , (android.widget.TextView) bindings[36]
                , (android.widget.TextView) bindings[24]
                , (android.widget.TextView) bindings[39]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[26]
                , (android.widget.TextView) bindings[32]
                , (android.widget.TextView) bindings[41]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[29]
                , (androidx.recyclerview.widget.RecyclerView) bindings[44]
        );
        // Clears the binding tags of the twelve clickable views and of the root now that the array
        // holds them. setRootTag then marks root with this binding.
        this.containerB.setTag(null);
        this.lottieViewC.setTag(null);
        this.contentLayout.setTag(null);
        this.avatarImage.setTag(null);
        this.iconN.setTag(null);
        this.cardViewP.setTag(null);
        this.containerY.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nvsLiveWindow.setTag(null);
        this.containerC0.setTag(null);
        this.cardViewE0.setTag(null);
        this.textM0.setTag(null);
        this.textQ0.setTag(null);
        setRootTag(root);
        // listeners
        mMaskClickListener = new ClickHandler(this, 6);
        // These ids are what onClick switches on. Changing an id here without changing the
        // matching case makes that view's taps fall through the switch and do nothing.
        mConfirmClickListener = new ClickHandler(this, 1);
        mSaveClickListener = new ClickHandler(this, 9);
        mOptionsClickListener = new ClickHandler(this, 7);
        mCloseClickListener = new ClickHandler(this, 2);
        mFlashClickListener = new ClickHandler(this, 10);
        mPreviewClickListener = new ClickHandler(this, 8);
        mCompoundClickListener = new ClickHandler(this, 4);
        mBeautyClickListener = new ClickHandler(this, 3);
        mEditClickListener = new ClickHandler(this, 11);
        mTransitionClickListener = new ClickHandler(this, 5);
        mTopConfirmClickListener = new ClickHandler(this, 12);
        // Runs after all listeners exist, so the bind pass it schedules attaches non-null
        // listeners.
        invalidateAll();
    }

    /**
     * Reads the flags under the same lock that the setters and executeBindings use. It therefore
     * sees any bit set by setPresenter or invalidateAll that a pass has not consumed yet.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // Replaces the flags with 0x2 instead of OR-ing, which drops a pending 0x1. That loses
        // nothing, because executeBindings acts only on 0x2 and the presenter is already stored in
        // its field.
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    /**
     * Accepts only variable id 27, which it routes to setPresenter. Any other id returns false,
     * telling the caller the variable was not set. A value that is not a TimelineTrackViewModel
     * throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (27 == variableId) {
            setPresenter((TimelineTrackViewModel) variable);
            return true;
        }
        return false;
    }

    /**
     * The local field count passed to super is 0, so no observable field is registered and this
     * always reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Stores the presenter before marking bit 0x1, then notifies observers of property 27 and
     * schedules a rebind. The ClickHandlers read presenter on each tap, so the next tap uses the
     * new value even before that rebind runs.
     */
    @Override
    public void setPresenter(TimelineTrackViewModel Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    /**
     * Copies and clears the flags inside the lock and then works from the copy. A setPresenter
     * arriving during the pass therefore sets a fresh bit and gets its own later pass. After
     * construction the copy is 0x2, so the test passes and all twelve listeners are set. After
     * only setPresenter it is 0x1, so the test fails and no view is touched.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.containerB.setOnClickListener(mMaskClickListener);
            this.lottieViewC.setOnClickListener(mCompoundClickListener);
            this.contentLayout.setOnClickListener(mOptionsClickListener);
            this.avatarImage.setOnClickListener(mTransitionClickListener);
            this.iconN.setOnClickListener(mBeautyClickListener);
            this.cardViewP.setOnClickListener(mPreviewClickListener);
            this.containerY.setOnClickListener(mCloseClickListener);
            this.nvsLiveWindow.setOnClickListener(mConfirmClickListener);
            this.containerC0.setOnClickListener(mTopConfirmClickListener);
            this.cardViewE0.setOnClickListener(mEditClickListener);
            this.textM0.setOnClickListener(mFlashClickListener);
            this.textQ0.setOnClickListener(mSaveClickListener);
        }
    }

    /**
     * Called by a ClickHandler with the id it was built with. It does no view work itself and only
     * forwards to one presenter method.
     */
    @Override
    public final void onClick(int id, View view) {
        // Each case reads presenter into a local once, so it cannot turn null between the check
        // and the call. An id with no case is ignored. The ids come from these views: 1
        // nvsLiveWindow, 2 containerY, 3 iconN, 4 lottieViewC, 5 avatarImage, 6
        // containerB, 7 contentLayout, 8 cardViewP, 9 textQ0, 10 textM0, 11
        // cardViewE0, 12 containerC0.
        switch (id) {
            // Ids 1 and 12 both call notifyNoOp.
            case 1: {
                // Reached through mConfirmClickListener. While presenter is still null, for
                // example before setPresenter is first called, this and every other case are
                // silent no-ops.
                TimelineTrackViewModel localPresenter = presenter;
                boolean hasPresenter = localPresenter != null;
                if (hasPresenter) {
                    localPresenter.notifyNoOp();
                }
                break;
            }
            // Reached through mCloseClickListener.
            case 2: {
                TimelineTrackViewModel localPresenter = presenter;
                boolean hasPresenter = localPresenter != null;
                if (hasPresenter) {
                    localPresenter.notifyTrimApplied();
                }
                break;
            }
            // Reached through mBeautyClickListener.
            case 3: {
                TimelineTrackViewModel localPresenter = presenter;
                boolean hasPresenter = localPresenter != null;
                if (hasPresenter) {
                    localPresenter.notifyClipsReset();
                }
                break;
            }
            // Ids 4 and 5 both call notifyTrimStarted, so taps on lottieViewC and avatarImage have
            // the same effect. Id 4 comes through mCompoundClickListener.
            case 4: {
                TimelineTrackViewModel localPresenter = presenter;
                boolean hasPresenter = localPresenter != null;
                if (hasPresenter) {
                    localPresenter.notifyTrimStarted();
                }
                break;
            }
            // Reached through mTransitionClickListener.
            case 5: {
                TimelineTrackViewModel localPresenter = presenter;
                boolean hasPresenter = localPresenter != null;
                if (hasPresenter) {
                    localPresenter.notifyTrimStarted();
                }
                break;
            }
            // Reached through mMaskClickListener.
            case 6: {
                TimelineTrackViewModel localPresenter = presenter;
                boolean hasPresenter = localPresenter != null;
                if (hasPresenter) {
                    localPresenter.notifySpeedChanged();
                }
                break;
            }
            // Reached through mOptionsClickListener.
            case 7: {
                TimelineTrackViewModel localPresenter = presenter;
                boolean hasPresenter = localPresenter != null;
                if (hasPresenter) {
                    localPresenter.notifyVolumeChanged();
                }
                break;
            }
            // Reached through mPreviewClickListener.
            case 8: {
                TimelineTrackViewModel localPresenter = presenter;
                boolean hasPresenter = localPresenter != null;
                if (hasPresenter) {
                    localPresenter.notifyDone();
                }
                break;
            }
            // Reached through mSaveClickListener.
            case 9: {
                TimelineTrackViewModel localPresenter = presenter;
                boolean hasPresenter = localPresenter != null;
                if (hasPresenter) {
                    localPresenter.notifyFilterChanged();
                }
                break;
            }
            // Reached through mFlashClickListener.
            case 10: {
                TimelineTrackViewModel localPresenter = presenter;
                boolean hasPresenter = localPresenter != null;
                if (hasPresenter) {
                    localPresenter.notifyCropChanged();
                }
                break;
            }
            // Reached through mEditClickListener.
            case 11: {
                TimelineTrackViewModel localPresenter = presenter;
                boolean hasPresenter = localPresenter != null;
                if (hasPresenter) {
                    localPresenter.notifyMusicChanged();
                }
                break;
            }
            // Reached through mTopConfirmClickListener.
            case 12: {
                TimelineTrackViewModel localPresenter = presenter;
                boolean hasPresenter = localPresenter != null;
                if (hasPresenter) {
                    localPresenter.notifyNoOp();
                }
                break;
            }
        }
    }
}
