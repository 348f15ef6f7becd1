/*
 * Binds the animation editor layout. The library's mapBindings walks the inflated tree into a
 * 19-slot array, and the constructor hands those views to the superclass. Two ClickHandler
 * listeners then route taps on the live window and the play image to the AnimationViewModel. Bits
 * in mDirtyFlags record pending work: invalidateAll and setViewModel set them, and executeBindings
 * clears them. Listeners are attached once after invalidateAll, but the view model is read at
 * click time, so swapping the model needs no listener rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import callback.ClickHandler;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;
import com.jet.wakau.R;
import com.meicam.sdk.NvsLiveWindow;

import app.viewmodel.AnimationViewModel;

public class ActivityAnimationEditBinding extends EditorActivityBinding implements ClickHandler.ClickCallback {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final android.util.SparseIntArray sViewsWithIds;

  private final ConstraintLayout mboundView0;

  private final android.view.View.OnClickListener mCallback2;

  private final android.view.View.OnClickListener mCallback1;

  /**
   * Bit 0x1 marks a new view model and bit 0x2 a full invalidation. Starting at -1 sets every bit
   * until the constructor's invalidateAll replaces the value with 2.
   */
  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    // Slots 0, 1 and 2 are not listed here: mapBindings fills slot 0 with the root and finds slots
    // 1 and 2 by their binding tags.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.toolbarLayout, 3);
    sViewsWithIds.put(R.id.liveWindowGuideline, 4);
    sViewsWithIds.put(R.id.liveWindowCameraLayout, 5);
    sViewsWithIds.put(R.id.ivPause, 6);
    sViewsWithIds.put(R.id.videoControlsLayout, 7);
    sViewsWithIds.put(R.id.tvStartTime, 8);
    sViewsWithIds.put(R.id.tvEndTime, 9);
    sViewsWithIds.put(R.id.seekbar, 10);
    sViewsWithIds.put(R.id.videoThumbnailsRecyclerview, 11);
    sViewsWithIds.put(R.id.ll_anim_type, 12);
    sViewsWithIds.put(R.id.tvSAnimationSpeedMin, 13);
    sViewsWithIds.put(R.id.sbAnimationSpeed, 14);
    sViewsWithIds.put(R.id.tvAnimationSpeedMax, 15);
    sViewsWithIds.put(R.id.tabLayout, 16);
    sViewsWithIds.put(R.id.vpAnimation, 17);
    sViewsWithIds.put(R.id.loaderLottie, 18);
  }

  public ActivityAnimationEditBinding(androidx.databinding.DataBindingComponent bindingComponent,
      View root) {
    // The count 19 must be one more than the highest slot used, which is 18 for loaderLottie.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }

  private ActivityAnimationEditBinding(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Slot 3 is an included toolbar, wrapped in its own binding, or null when that view is absent.
    super(bindingComponent, root, 0
        , (ImageView) bindings[6]
        , (ConstraintLayout) bindings[5]
        , (Guideline) bindings[4]
        , (LinearLayoutCompat) bindings[12]
        , (LottieAnimationView) bindings[18]
        , (NvsLiveWindow) bindings[1]
        , (SeekBar) bindings[14]
        , (SeekBar) bindings[10]
        , (TabLayout) bindings[16]
        , bindings[3] != null ? ToolbarLayoutBinding.bind((View) bindings[3]) : null
        , (TextView) bindings[15]
        , (TextView) bindings[9]
        , (ImageView) bindings[2]
        , (TextView) bindings[13]
        , (TextView) bindings[8]
        , (ConstraintLayout) bindings[7]
        , (RecyclerView) bindings[11]
        , (ViewPager) bindings[17]
    );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    // Removes the binding tags that mapBindings used to locate these views.
    this.mboundView0.setTag(null);
    this.liveWindow.setTag(null);
    this.imageViewPlay.setTag(null);
    setRootTag(root);
    // The ids 1 and 2 are the sourceId values onClick switches on: 1 for the live window and 2 for
    // the play image.
    mCallback2 = new ClickHandler(this, 2);
    mCallback1 = new ClickHandler(this, 1);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Any set bit, including the initial -1, means executeBindings still has work to do.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 2L;
    }
    requestRebind();
  }


  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Only variable id 24 is accepted. Any other id leaves the binding unchanged and returns
    // false, so the caller knows it was not applied.
    if (24 == variableId) {
      setViewModel((AnimationViewModel) variable);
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
  public void setViewModel(AnimationViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized (this) {
      // Sets only bit 0x1, which executeBindings ignores, because clicks read the field directly.
      mDirtyFlags |= 0b1L;
    }
    notifyPropertyChanged(24);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Copying and clearing the flags under the lock means a set call made during binding
      // schedules a fresh pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
      if ((dirtyFlags & 0x2L) != 0) {
        this.liveWindow.setOnClickListener(mCallback1);
        this.imageViewPlay.setOnClickListener(mCallback2);
      }
  }
  // callback impls
  @Override
  public final void onClick(int sourceId, View callbackArg_0) {
    // localize variables for thread safety
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;
    // viewModel
    AnimationViewModel viewModel = this.viewModel;



    // With no view model the click is dropped, and an unknown sourceId also does nothing.
    viewModelJavaLangObjectNull = (viewModel) != (null);
    switch(sourceId) {
      case 2: {
        if (viewModelJavaLangObjectNull) {
          viewModel.postActionCode32();
        }
        break;
      }
      case 1: {
        if (viewModelJavaLangObjectNull) {
          viewModel.postActionCode63();
        }
        break;
      }
    }
  }

}
