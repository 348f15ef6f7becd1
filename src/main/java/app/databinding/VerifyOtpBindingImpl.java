/*
 * Binds an OTP verification layout to an OtpViewModel and routes three clickable views to it. The
 * constructor maps the view tree, creates three ClickHandler listeners tagged 1 to 3 and schedules
 * a full bind. executeBindings attaches those listeners only when the full-bind bit is set, and
 * onClick turns a listener's tag into a view-model call. Because onClick reads the viewModel field
 * at click time, swapping the model takes effect without reattaching any listener.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import callback.ClickHandler;
import app.collection.OtpViewModel;
import com.jet.wakau.R;

public class VerifyOtpBindingImpl extends OtpVerificationBaseBinding implements ClickHandler.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * The root ConstraintLayout from slot 0, kept here so its tag can be cleared.
     */
    @NonNull
    private final ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    static {
        sIncludes = null;

        // Slots 4 to 10 are found by id. Slots 0 to 3 are absent from this table, so mapBindings
        // locates them by their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topGuideline, 4);
        sViewsWithIds.put(R.id.lottieAnimation, 5);
        sViewsWithIds.put(R.id.tvVerifyLabel, 6);
        sViewsWithIds.put(R.id.tvMobileOtpLabel, 7);
        sViewsWithIds.put(R.id.pinView, 8);
        sViewsWithIds.put(R.id.tvInvalidOtp, 9);
        sViewsWithIds.put(R.id.tvTimer, 10);
    }

    /**
     * Bit 0x1 marks a new view model and bit 0x2 marks a full rebind. Starting at -1 sets both, so
     * the binding counts as pending until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public VerifyOtpBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private VerifyOtpBindingImpl(DataBindingComponent bindingComponent, View root,
                                 Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (com.airbnb.lottie.LottieAnimationView) bindings[5]
                , (com.chaos.view.PinView) bindings[8]
                , (androidx.constraintlayout.widget.Guideline) bindings[4]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[3]
        );

        this.logoImage.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.resendText.setTag(null);
        this.submitText.setTag(null);
        setRootTag(root);

        // Ids 1 to 3 must match the cases in onClick. The listeners are made once
        // and reused on every rebind.
        mCallback3 = new ClickHandler(this, 3);
        mCallback1 = new ClickHandler(this, 1);
        mCallback2 = new ClickHandler(this, 2);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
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

    @Override
    public void setViewModel(@Nullable OtpViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Sets only bit 0x1, which executeBindings ignores. No listener work is needed,
            // because the listeners read this field on each click.
            mDirtyFlags |= 0x1L;
        }
        // The property id sent here is the same one setVariable matches, so observers and
        // setVariable agree on which property changed.
        notifyPropertyChanged(23);
        super.requestRebind();
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (23 == variableId) {
            setViewModel((OtpViewModel) variable);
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and then clearing under the lock means a flag set while views update
            // triggers a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Click listeners are only attached on a full rebind.
        if ((dirtyFlags & 0x2L) != 0) {
            // Example: the constructor followed by setViewModel leaves the flags at 0x3, so this
            // branch runs once. A later setViewModel leaves only 0x1, so the branch is skipped.
            this.logoImage.setOnClickListener(mCallback1);
            this.resendText.setOnClickListener(mCallback2);
            this.submitText.setOnClickListener(mCallback3);
        }
    }

    // Dispatches a click by the id that its ClickHandler was created with.
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // An unknown id matches no case and does nothing, and a null viewModel turns each case
        // into a no-op.
        switch (sourceId) {
            case 1: {
                OtpViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onLogoClick();
                }
                break;
            }
            case 2: {
                OtpViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onResendClick();
                }
                break;
            }
            case 3: {
                OtpViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onSubmitClick();
                }
                break;
            }
        }
    }
}
