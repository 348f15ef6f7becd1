/*
 * Binds a layout in which two RecyclerViews receive adapters and the subtitle text forwards clicks
 * to a view model. Each of the three setters stores its variable, sets that variable's dirty bit
 * under the object lock and requests a rebind. executeBindings then takes and clears all bits in
 * one locked step and updates only the views those bits select. invalidateAll marks a full rebind,
 * and the constructor calls it once so that the first pass applies the click listener and both
 * adapters.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.MusicAdapter;
import app.adapters.VideoCollectionAdapter;
import app.collection.UsersPostToAddCollectionViewModel;
import callback.ClickHandler;

import com.airbnb.lottie.LottieAnimationView;
import com.jet.wakau.R;

public class DiscoverHeaderBinding extends ProfileBinding implements ClickHandler.ClickCallback {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private final ConstraintLayout rootLayout2;

  private final BlankStateBinding blankState;

  private final View.OnClickListener clickListener;

  /**
   * Pending-change bits: 0x1 viewState, 0x2 viewModel, 0x4 presenter, 0x8 full rebind. executeBindings() reads
   * and clears them under the lock.
   */
  private long mDirtyFlags;

  public DiscoverHeaderBinding(DataBindingComponent bindingComponent, View root) {
    // mapBindings fills a 16-slot array. Slots 5 to 15 come from the id table in the static block,
    // and the constructor below reads every slot by its index.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }

  private DiscoverHeaderBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Each cast throws ClassCastException if its slot holds a view of another type. Moving an id
    // to another slot in the static table means changing its index here as well.
    super(bindingComponent, root, 0, (ImageView) bindings[6], (ImageView) bindings[9], (ConstraintLayout) bindings[8], (View) bindings[11], (ConstraintLayout) bindings[14], (LottieAnimationView) bindings[15], (TextView) bindings[12], (TextView) bindings[1], (RecyclerView) bindings[2], (RecyclerView) bindings[3], (TextView) bindings[10], (ConstraintLayout) bindings[13], (Toolbar) bindings[5], (TextView) bindings[7]
        );
    // All bits are set until invalidateAll() below replaces them with 8.
    this.mDirtyFlags = -1L;
    // Slot 4 may be null. In that case the blank state binding stays null instead of failing.
    Object localObject = bindings[4];
    this.blankState = (localObject != null
            ? BlankStateBinding.bind((View) localObject)
            : null);
    this.rootLayout2 = ((ConstraintLayout) bindings[0]);
    this.rootLayout2.setTag(null);
    this.subtitleText.setTag(null);
    this.recyclerPrimary.setTag(null);
    this.recyclerSecondary.setTag(null);
    setRootTag(root);
    // Created once and reused on every full rebind. onClick ignores the id 1 passed here.
    this.clickListener = new ClickHandler(this, 1);
    invalidateAll();
  }

  @Override
  public void setPresenter(VideoCollectionAdapter paramVideoCollectionAdapter) {
    this.presenter = paramVideoCollectionAdapter;
    synchronized (this) {
      this.mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(21);
    super.requestRebind();
  }

  @Override
  public void setViewState(MusicAdapter paramMusicAdapter) {
    this.viewState = paramMusicAdapter;
    synchronized (this) {
      this.mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(22);
    super.requestRebind();
  }

  @Override
  public void setViewModel(UsersPostToAddCollectionViewModel paramUsersPostToAddCollectionViewModel) {
    this.viewModel = paramUsersPostToAddCollectionViewModel;
    synchronized (this) {
      this.mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(23);
    super.requestRebind();
  }

  @Override
  public final void onClick(int paramInt, View paramView) {
    // The field is copied into a local, so the null check and the call use the same reference.
    // With no view model set, the click does nothing.
    UsersPostToAddCollectionViewModel viewModel = this.viewModel;
    if (viewModel != null) {
      viewModel.onSaveClicked();
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      // The flags are cleared before the fields are read. A setter that runs during this pass sets
      // its bit again, and the next rebind picks it up.
      this.mDirtyFlags = 0;
    }
    MusicAdapter viewStateImpl = this.viewState;
    VideoCollectionAdapter presenterImpl = this.presenter;
    // 0x9 means "viewState or full rebind", and 0xC means "presenter or full rebind". For example,
    // after only setPresenter the flags are 4, so only recyclerPrimary gets its adapter; after
    // invalidateAll they are 8, and all three branches run. The viewModel bit 0x2 selects no
    // branch, because onClick reads that field at click time.
    long viewStateDirty = dirtyFlags & 0x9L;
    long presenterDirty = dirtyFlags & 0xC;
    if ((dirtyFlags & 0x8) != 0)
      this.subtitleText.setOnClickListener(this.clickListener);
    if (presenterDirty != 0)
      this.recyclerPrimary.setAdapter(presenterImpl);
    if (viewStateDirty != 0)
      this.recyclerSecondary.setAdapter(viewStateImpl);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // This is true after any setter or invalidateAll, until executeBindings clears the flags.
      if (this.mDirtyFlags != 0L) {
        return true;
      }
      return false;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.mDirtyFlags = 8L;
    }
    requestRebind();
  }


  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Ids 21, 22 and 23 are the same ids each setter passes to notifyPropertyChanged. An unknown
    // id returns false, and a value of the wrong type throws ClassCastException at the cast.
    if (21 == variableId) {
      setPresenter((VideoCollectionAdapter) variable);
    } else if (22 == variableId) {
      setViewState((MusicAdapter) variable);
    } else if (23 == variableId) {
      setViewModel((UsersPostToAddCollectionViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }
  @Override
  protected boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2) {
    // No observable fields are registered (the local field count is 0), so there is never a field
    // change to handle.
    return false;
  }

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 5);
    sViewsWithIds.put(R.id.back_button, 6);
    sViewsWithIds.put(R.id.toolbar_title, 7);
    sViewsWithIds.put(R.id.lbl_layout, 8);
    sViewsWithIds.put(R.id.info_imageView, 9);
    sViewsWithIds.put(R.id.select_image_video_both_lbl, 10);
    sViewsWithIds.put(R.id.line_2nd_top, 11);
    sViewsWithIds.put(R.id.moreThanTenPost, 12);
    sViewsWithIds.put(R.id.selected_post_layout, 13);
    sViewsWithIds.put(R.id.loader_view, 14);
    sViewsWithIds.put(R.id.loading_animation, 15);
  }
}
