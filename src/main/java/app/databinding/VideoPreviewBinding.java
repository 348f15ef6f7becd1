/*
 * Binds a data-binding layout whose root is a CardView. The public constructor maps the root's
 * views into a 16-slot array by id and passes the fifteen id-mapped views to the superclass, each
 * cast to its widget class. It keeps slot 0 as the root card. With no variables or observed
 * fields, invalidateAll only sets a dirty flag and requests a rebind, and executeBindings only
 * clears that flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.jet.wakau.R;
import com.meicam.sdk.NvsLiveWindow;

import de.hdodenhof.circleimageview.CircleImageView;

public class VideoPreviewBinding extends VideoEditorBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Each id gets its own slot, numbered 1 through 15. Slot 0 is left for the root, so the
        // array needs 15 + 1 = 16 entries.
        viewsWithIds.put(R.id.roundedCardView, 1);
        viewsWithIds.put(R.id.nvsLiveWindowCamera, 2);
        viewsWithIds.put(R.id.video_preview_thumbnail, 3);
        viewsWithIds.put(R.id.play_pause_video_button, 4);
        viewsWithIds.put(R.id.audio_extract_view, 5);
        viewsWithIds.put(R.id.ivAddSound, 6);
        viewsWithIds.put(R.id.sideLayout, 7);
        viewsWithIds.put(R.id.animationLayout, 8);
        viewsWithIds.put(R.id.ivAnimation, 9);
        viewsWithIds.put(R.id.tvAnimation, 10);
        viewsWithIds.put(R.id.beautyLayout, 11);
        viewsWithIds.put(R.id.ivBeauty, 12);
        viewsWithIds.put(R.id.tvBeauty, 13);
        viewsWithIds.put(R.id.ivDownload, 14);
        viewsWithIds.put(R.id.delete_post, 15);
    }
    private long dirtyFlags = -1L;
    // views
    @NonNull
    private final CardView roundedCardView;

    public VideoPreviewBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, includes, viewsWithIds));
    }

    private VideoPreviewBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Arguments are taken by slot number, not in map order. For example, ivAnimation maps to
        // slot 9 and arrives as the sixth argument, (ImageView) bindings[9]. A changed map entry
        // must be matched here, or the wrong view or a ClassCastException results.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[8]
                , (LottieAnimationView) bindings[5]
                , (ConstraintLayout) bindings[11]
                , (ImageView) bindings[15]
                , (CircleImageView) bindings[6]
                , (ImageView) bindings[9]
                , (ImageView) bindings[12]
                , (CardView) bindings[14]
                , (NvsLiveWindow) bindings[2]
                , (ImageView) bindings[4]
                , (CardView) bindings[1]
                , (CardView) bindings[7]
                , (TextView) bindings[10]
                , (TextView) bindings[13]
                , (ImageView) bindings[3]
        );
        this.roundedCardView = (CardView) bindings[0];
        this.roundedCardView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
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
            // Sets 0x1, replacing the field's starting value of -1. Any nonzero value makes
            // hasPendingBindings return true until executeBindings clears it.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout has no variables.
        return false;
    }
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No observable fields are tracked, so a field change never marks this binding dirty.
        return false;
    }

}
