/*
 * Binds the transition editor screen. It maps 22 view slots, builds a ToolbarLayoutBinding2 for
 * the toolbar include in slot 4, and wires three views to a TransitionViewModel through
 * ClickHandler ids. Two flag bits exist, 1 for a new view model and 2 for a full refresh, and
 * executeBindings acts only on bit 2 by attaching the click listeners. Taps read viewModel when
 * they arrive, so setting a new model needs no re-wiring. No observable fields are tracked, so
 * onFieldChange never asks for a rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jet.wakau.R;
import com.meicam.sdk.NvsLiveWindow;

import callback.ClickHandler;
import app.viewmodel.TransitionViewModel;

public class VideoEditorBinding3 extends TimelineEditBinding implements ClickHandler.ClickCallback {
    /**
     * Read by onClick at tap time; set through setViewModel or through setVariable with id 19.
     */
    private TransitionViewModel viewModel;
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   /**
    * Covers slots 4–21, the views without binding expressions; slots 0–3 are not in this table.
    */
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   private final ConstraintLayout constraintLayout;
   /**
    * Bit 1 marks a new view model and bit 2 a full refresh; outside the constructor it is changed
    * inside synchronized(this).
    */
   private long mDirtyFlags;
   private final View.OnClickListener clickListener1;
   private final View.OnClickListener clickListener2;
   private final View.OnClickListener clickListener3;

   static {
      sViewsWithIds.put(R.id.toolbarLayout, 4);
      sViewsWithIds.put(R.id.liveWindowGuideline, 5);
      sViewsWithIds.put(R.id.transitionBottomGuideline, 6);
      sViewsWithIds.put(R.id.liveWindowCameraLayout, 7);
      sViewsWithIds.put(R.id.ivPause, 8);
      sViewsWithIds.put(R.id.videoControlsLayout, 9);
      sViewsWithIds.put(R.id.tvStartTime, 10);
      sViewsWithIds.put(R.id.tvEndTime, 11);
      sViewsWithIds.put(R.id.tvUndo, 12);
      sViewsWithIds.put(R.id.ivUndo, 13);
      sViewsWithIds.put(R.id.seekbar, 14);
      sViewsWithIds.put(R.id.videoRecyclerview, 15);
      sViewsWithIds.put(R.id.removeTransitionCardView, 16);
      sViewsWithIds.put(R.id.itemCardview, 17);
      sViewsWithIds.put(R.id.transitionCardView, 18);
      sViewsWithIds.put(R.id.tvNone, 19);
      sViewsWithIds.put(R.id.separator, 20);
      sViewsWithIds.put(R.id.transitionEffectsRecyclerview, 21);
   }

   public VideoEditorBinding3(DataBindingComponent bindingComponent, View root) {
      // 22 slots: slot 0 is the root, slots 1–3 are bound views, and slots 4–21 come from
      // sViewsWithIds.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
   }

   private VideoEditorBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Passes 0 observed fields. If mapBindings found slot 4, ToolbarLayoutBinding2.inflate binds
      // its children, throwing if a required child is missing; otherwise the toolbar argument is
      // null.
      super(bindingComponent, root, 0, (LinearLayoutCompat)bindings[17], (ImageView)bindings[3], (ImageView)bindings[8], (ImageView)bindings[2], (ImageView)bindings[13], (ConstraintLayout)bindings[7], (Guideline)bindings[5], (NvsLiveWindow)bindings[1], (RelativeLayout)bindings[16], (SeekBar)bindings[14], (View)bindings[20], bindings[4] != null?ToolbarLayoutBinding2.inflate((View)bindings[4]):null, (Guideline)bindings[6], (CardView)bindings[18], (RecyclerView)bindings[21], (TextView)bindings[11], (TextView)bindings[19], (TextView)bindings[10], (TextView)bindings[12], (ConstraintLayout)bindings[9], (RecyclerView)bindings[15]);
      this.mDirtyFlags = -1L;
      this.backButton.setTag((Object)null);
      // Unlike the other bound views, redoButton's tag is set to the string "0" instead of being
      // cleared.
      this.redoButton.setTag("0");
      this.constraintLayout = (ConstraintLayout)bindings[0];
      this.constraintLayout.setTag((Object)null);
      this.liveWindow.setTag((Object)null);
      this.setRootTag(root);
      this.clickListener1 = new ClickHandler(this, 1);
      this.clickListener2 = new ClickHandler(this, 2);
      this.clickListener3 = new ClickHandler(this, 3);
      // Replaces the -1 set above with bit 2, so the first pass attaches the three click
      // listeners.
      this.invalidateAll();
   }

   /**
    * Marks bit 1 and requests a rebind, but no block in executeBindings tests bit 1, so no view
    * changes; the click listeners pick up the new model from the field.
    */
   @Override
   public void setViewModel(TransitionViewModel viewModel) {
      this.viewModel = viewModel;
      synchronized(this) {
         this.mDirtyFlags |= 1L;
      }

      this.notifyPropertyChanged(19);
      super.requestRebind();
   }

   /**
    * Ids 1 (liveWindow) and 2 (redoButton) both apply the transition, and 3 (backButton) resets
    * it. Clicks are ignored while viewModel is null.
    */
   @Override
   public final void onClick(int sourceId, View view) {
      switch(sourceId) {
      case 1:
         TransitionViewModel firstViewModel = this.viewModel;
         if((firstViewModel != null ? 1 : 0) != 0) {
            firstViewModel.notifyTransitionApplied();
         }
         break;
      case 2:
         TransitionViewModel secondViewModel = this.viewModel;
         if((secondViewModel != null ? 1 : 0) != 0) {
            secondViewModel.notifyTransitionApplied();
         }
         break;
      case 3:
         TransitionViewModel thirdViewModel = this.viewModel;
         if((thirdViewModel != null ? 1 : 0) != 0) {
            thirdViewModel.notifyTransitionReset();
         }
      }

   }

   /**
    * Copies and zeroes the flags under the lock; only bit 2 leads to any work.
    */
   @Override
   protected void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      if((dirtyFlags & 2L) != 0L) {
         this.backButton.setOnClickListener(this.clickListener3);
         this.redoButton.setOnClickListener(this.clickListener2);
         this.liveWindow.setOnClickListener(this.clickListener1);
      }

   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if(this.mDirtyFlags != 0L) {
            return true;
         }
         return false;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // Sets only bit 2, which also discards a pending bit 1; that bit has no effect in
         // executeBindings.
         this.mDirtyFlags = 2L;
      }

      this.requestRebind();
   }


    /**
     * Only id 19, the id setViewModel notifies, belongs to this layout; any other id returns
     * false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (19 == variableId) {
            setViewModel((TransitionViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
   /**
    * The binding was built with zero observed fields, so there is no slot here that could need a
    * rebind.
    */
   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }
}
