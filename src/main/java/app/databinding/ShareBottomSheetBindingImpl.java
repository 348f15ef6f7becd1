/*
 * Concrete binding for share_bottom_sheet. mapBindings gathers the root and ten views into an
 * 11-slot array, and the constructor passes them to ShareBottomSheetBinding in its parameter
 * order. invalidateAll marks the binding dirty. executeBindings writes nothing to the views, so
 * the stored item has no visible effect from this class.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.ContextViewModel2;

import com.jet.wakau.R;

public class ShareBottomSheetBindingImpl extends ShareBottomSheetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Set to all bits until the constructor's invalidateAll narrows it to 0x2; hasPendingBindings
     * reads any non-zero value as pending.
     */
    private long mDirtyFlags = -1L;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The values are array slots, not view ids. Slot 0 is the root, so ten ids fill slots 1 to
        // 10 and mapBindings is sized 11.
        sViewsWithIds.put(R.id.user_card, 1);
        sViewsWithIds.put(R.id.iv_assets_image, 2);
        sViewsWithIds.put(R.id.tvAssetsName, 3);
        sViewsWithIds.put(R.id.favAssetCardView, 4);
        sViewsWithIds.put(R.id.ivFavAsset, 5);
        sViewsWithIds.put(R.id.share_card, 6);
        sViewsWithIds.put(R.id.share_layout, 7);
        sViewsWithIds.put(R.id.tvshare_friend, 8);
        sViewsWithIds.put(R.id.copy_layout, 9);
        sViewsWithIds.put(R.id.tvcopylink, 10);
    }
    public ShareBottomSheetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ShareBottomSheetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[4]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (androidx.cardview.widget.CardView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (androidx.cardview.widget.CardView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Marks the binding dirty before requestRebind() runs; hasPendingBindings() reports pending work until executeBindings() resets
            // the flags.
            mDirtyFlags = 0x2L;
        }
        // Asks ViewDataBinding to schedule executeBindings for the flags just set.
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
    public boolean setVariable(int variableId, Object variable) {
        // Its variables carry no ids; they are set through their setters only.
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    public void setItem(@Nullable ContextViewModel2 Item) {
        // Only stores the item; mDirtyFlags is left unchanged and no rebind is requested.
        this.mItem = Item;
    }
    @Override
    protected void executeBindings() {
        // The item is not bound to any view; only the dirty flags are cleared.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
