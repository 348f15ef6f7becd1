/*
 * Concrete data binding for the sticker editor. mapBindings fills a 22-slot view array, and the
 * constructor passes the views to EditorFragmentBinding and builds four ClickHandler listeners.
 * executeBindings attaches those listeners after invalidateAll. The bits in mDirtyFlags carry
 * pending work between setViewModel, invalidateAll and executeBindings. Each click reads the view
 * model current at that moment, so replacing the model never requires the listeners to be
 * reattached.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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

import in.weldalix.vi_tok.jetcamera.view.customview.NvsTimelineEditor;
import in.weldalix.vi_tok.jetcamera.view.customview.WkDrawRect;

import viewmodel.WkStickerActivityViewModel;

/**
 * Binding that sends clicks on the imageView, the add-sticker button, the live window and the pause
 * view to the WkStickerActivityViewModel.
 */
public class StickerEditBinding extends EditorFragmentBinding implements ClickHandler.ClickCallback {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final android.util.SparseIntArray sViewsWithIds;

  private final ConstraintLayout mboundView0;

  private final android.view.View.OnClickListener mCallback3;

  private final android.view.View.OnClickListener mCallback4;

  private final android.view.View.OnClickListener mCallback1;

  private final android.view.View.OnClickListener mCallback2;

  /**
   * Bit 0x1 marks a new view model and bit 0x2 a full invalidation. The value -1 leaves every bit
   * set until the constructor calls invalidateAll, which replaces it with 2.
   */
  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    // Slots 0 to 4 are not listed: 0 is the root and 1 to 4 are found by binding tags. The ids
    // below fill slots 5 to 21.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.toolbarLayout, 5);
    sViewsWithIds.put(R.id.liveWindowGuideline, 6);
    sViewsWithIds.put(R.id.ivPause, 7);
    sViewsWithIds.put(R.id.stickerRectView, 8);
    sViewsWithIds.put(R.id.videoControlsLayout, 9);
    sViewsWithIds.put(R.id.tvStartTime, 10);
    sViewsWithIds.put(R.id.tvEndTime, 11);
    sViewsWithIds.put(R.id.view, 12);
    sViewsWithIds.put(R.id.tvCurrentPlaytime, 13);
    sViewsWithIds.put(R.id.timelineEditor, 14);
    sViewsWithIds.put(R.id.tvEffectHint, 15);
    sViewsWithIds.put(R.id.view1, 16);
    sViewsWithIds.put(R.id.tabLayout, 17);
    sViewsWithIds.put(R.id.sticker_viewPager, 18);
    sViewsWithIds.put(R.id.tvName, 19);
    sViewsWithIds.put(R.id.stickersRecyclerView, 20);
    sViewsWithIds.put(R.id.loaderLottie, 21);
  }

  public StickerEditBinding(androidx.databinding.DataBindingComponent bindingComponent,
      View root) {
    // The count 22 is one more than the highest slot, which is 21 for loaderLottie.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
  }

  private StickerEditBinding(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Slot 5 is an included toolbar layout and is bound as ToolbarLayoutBinding2, or is null when
    // that view is absent.
    super(bindingComponent, root, 0
        , (ImageView) bindings[3]
        , (Button) bindings[4]
        , (ImageView) bindings[7]
        , (Guideline) bindings[6]
        , (LottieAnimationView) bindings[21]
        , (NvsLiveWindow) bindings[1]
        , (WkDrawRect) bindings[8]
        , (ViewPager) bindings[18]
        , (RecyclerView) bindings[20]
        , (TabLayout) bindings[17]
        , (NvsTimelineEditor) bindings[14]
        , bindings[5] != null ? ToolbarLayoutBinding2.inflate((View) bindings[5]) : null
        , (TextView) bindings[13]
        , (TextView) bindings[15]
        , (TextView) bindings[11]
        , (TextView) bindings[19]
        , (ImageView) bindings[2]
        , (TextView) bindings[10]
        , (ConstraintLayout) bindings[9]
        , (View) bindings[12]
        , (View) bindings[16]
    );
    // Removes the binding tags that mapBindings used to find the tagged views.
    this.imageView.setTag(null);
    this.button.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.liveWindow.setTag(null);
    this.imageViewTwo.setTag(null);
    setRootTag(root);
    // These ids must match the cases in onClick: 3 is imageView, 4 is button, 1 is liveWindow
    // and 2 is imageViewTwo.
    mCallback3 = new ClickHandler(this, 3);
    mCallback4 = new ClickHandler(this, 4);
    mCallback1 = new ClickHandler(this, 1);
    mCallback2 = new ClickHandler(this, 2);
    // Sets the flags to 2 and requests a rebind, which is what makes the first executeBindings
    // attach the listeners.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        // Any set bit, including the initial -1, counts as pending.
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
    // Variable id 28 is the only one accepted. Any other id returns false and leaves the view
    // model as it was.
    if (28 == variableId) {
      setViewModel((WkStickerActivityViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no observable fields registered, field changes never mark the binding dirty.
    return false;
  }

  @Override
  public void setViewModel(WkStickerActivityViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized (this) {
      // executeBindings does not test bit 0x1, so this rebind attaches nothing new. The new model
      // is simply used from the next click on.
      mDirtyFlags |= 0b1L;
    }
    notifyPropertyChanged(28);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Taking and zeroing the flags under the lock lets calls made during the pass set new bits
      // for a later pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
      // Only a full invalidation reattaches listeners, and the same four handler objects are
      // reused each time.
      if ((dirtyFlags & 0x2L) != 0) {
        this.imageView.setOnClickListener(mCallback3);
        this.button.setOnClickListener(mCallback4);
        this.liveWindow.setOnClickListener(mCallback1);
        this.imageViewTwo.setOnClickListener(mCallback2);
      }
  }
  // callback impls
  @Override
  public final void onClick(int sourceId, View callbackArg_0) {
    // localize variables for thread safety
    // viewModel
    WkStickerActivityViewModel viewModel = this.viewModel;
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;



    // If no view model is set, every click is ignored, as is any sourceId other than 1 to 4.
    viewModelJavaLangObjectNull = (viewModel) != (null);
    switch(sourceId) {
      case 3: {
        if (viewModelJavaLangObjectNull) {
          // Ids 3 and 1, the imageView and the live window, both lead to onPreviewClick.
          viewModel.onPreviewClick();
        }
        break;
      }
      case 4: {
        if (viewModelJavaLangObjectNull) {
          viewModel.onAddStickerClick();
        }
        break;
      }
      case 1: {
        if (viewModelJavaLangObjectNull) {
          viewModel.onPreviewClick();
        }
        break;
      }
      case 2: {
        if (viewModelJavaLangObjectNull) {
          viewModel.onPlayPauseClick();
        }
        break;
      }
    }
  }

}
