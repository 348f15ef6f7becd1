/*
 * Binds the video edit layout. The public constructor maps the inflated view tree into a 32-slot
 * array, and the private constructor hands the slots to the superclass, creates seven click
 * listeners and calls invalidateAll. Setting the view model or invalidating sets bits in
 * dirtyFlags and asks for a rebind. executeBindings later takes and clears those bits, attaching
 * listeners and resetting the pager adapter as the bits dictate. Every access to dirtyFlags after
 * the field initializer is inside synchronized(this).
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.adapters.GalleryCollectionPostAdapter;
import callback.ClickHandler;
import feed.FeedViewModel;
import com.jet.wakau.R;

/**
 * Data binding for the video edit screen. It tracks no observable fields. Rebinding is driven only
 * by dirty bits: 0x2 from setViewModel, 0x4 for a full rebind, and 0x1, which together with 0x4 decides
 * when the pager adapter is reset.
 */
public class VideoEditBinding extends MainContentBinding implements ClickHandler.ClickCallback {

	/**
	 * There are no included layouts, so mapBindings has nothing to resolve for include tags.
	 */
	@Nullable
	private static final ViewDataBinding.IncludedLayouts includes = null;

	@Nullable
	private static final SparseIntArray viewsWithIds;
	static {
		// Each entry sends the view with that id into the given slot of the array mapBindings
		// returns. Slot numbers must match the casts in the private constructor: R.id.back_button
		// goes to slot 10, which is passed on as an ImageView. Slots 0 to 8 have no entry here.
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(R.id.toolbar_layout, 9);
		viewsWithIds.put(R.id.back_button, 10);
		viewsWithIds.put(R.id.tv_sound_name, 11);
		viewsWithIds.put(R.id.count_layout, 12);
		viewsWithIds.put(R.id.video_counts, 13);
		viewsWithIds.put(R.id.view_video, 14);
		viewsWithIds.put(R.id.video_length_warning, 15);
		viewsWithIds.put(R.id.action_layout, 16);
		viewsWithIds.put(R.id.bottom_layout, 17);
		viewsWithIds.put(R.id.iv_trim, 18);
		viewsWithIds.put(R.id.tv_trim, 19);
		viewsWithIds.put(R.id.iv_sticker, 20);
		viewsWithIds.put(R.id.tv_sticker, 21);
		viewsWithIds.put(R.id.iv_text, 22);
		viewsWithIds.put(R.id.tv_sticker_text, 23);
		viewsWithIds.put(R.id.iv_filter, 24);
		viewsWithIds.put(R.id.tv_filter, 25);
		viewsWithIds.put(R.id.iv_setting, 26);
		viewsWithIds.put(R.id.tv_setting, 27);
		viewsWithIds.put(R.id.loading_progress_layout, 28);
		viewsWithIds.put(R.id.popup_text, 29);
		viewsWithIds.put(R.id.video_create_animation, 30);
		viewsWithIds.put(R.id.video_creation_progress, 31);
	}

	/**
	 * All seven listeners are created in the constructor and never reassigned. Each wraps this
	 * binding with its own source id from 1 to 7.
	 */
	@Nullable
	private final View.OnClickListener callbackTwo; 
	@Nullable
	private final View.OnClickListener callbackSix; 
	@Nullable
	private final View.OnClickListener callbackFour; 
	@Nullable
	private final View.OnClickListener callbackThree; 
	@Nullable
	private final View.OnClickListener callbackFive; 
	@NonNull
	private final ConstraintLayout rootLayout; 
	@Nullable
	private final View.OnClickListener callbackOne; 
	@Nullable
	private final View.OnClickListener callbackSeven; 

	/**
	 * Every bit is set at creation, so hasPendingBindings reports true before the constructor
	 * reaches invalidateAll, which then narrows the value to 0x4.
	 */
	private long dirtyFlags = 0xffffffffffffffffL;

	public VideoEditBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
		// 32 is the slot count, one above the highest slot used, 31.
		this(bindingComponent, view, mapBindings(bindingComponent, view, 32, includes, viewsWithIds));
	}
	private VideoEditBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
		// The 0 says this binding observes no local fields, which is why onFieldChange can always
		// answer false.
		super(bindingComponent, view, 0
			, (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
			, (android.widget.LinearLayout) bindings[1]
			, (android.widget.ImageView) bindings[10]
			, (android.widget.LinearLayout) bindings[17]
			, (androidx.viewpager2.widget.ViewPager2) bindings[3]
			, (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
			, (android.widget.LinearLayout) bindings[7]
			, (android.widget.ImageView) bindings[24]
			, (android.widget.ImageView) bindings[26]
			, (android.widget.ImageView) bindings[20]
			, (android.widget.ImageView) bindings[22]
			, (android.widget.ImageView) bindings[18]
			, (androidx.constraintlayout.widget.ConstraintLayout) bindings[28]
			, (android.widget.TextView) bindings[29]
			, (android.widget.LinearLayout) bindings[8]
			, (android.widget.LinearLayout) bindings[5]
			, (android.widget.LinearLayout) bindings[6]
			, (android.widget.TextView) bindings[2]
			, (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
			, (android.widget.LinearLayout) bindings[4]
			, (android.widget.TextView) bindings[25]
			, (android.widget.TextView) bindings[27]
			, (android.widget.TextView) bindings[11]
			, (android.widget.TextView) bindings[21]
			, (android.widget.TextView) bindings[23]
			, (android.widget.TextView) bindings[19]
			, (android.widget.TextView) bindings[13]
			, (com.airbnb.lottie.LottieAnimationView) bindings[30]
			, (android.widget.ProgressBar) bindings[31]
			, (android.widget.TextView) bindings[15]
			, (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
			);
		// After mapping, the tags on these nine views, the root included, are reset to null.
		this.leftActions.setTag(null);
		this.pager.setTag(null);
		this.bottomActions.setTag(null);
		// The root lives in slot 0 and is kept in this class rather than handed to the superclass.
		this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.footerLeft.setTag(null);
		this.footerCenter.setTag(null);
		this.footerRight.setTag(null);
		this.footerText.setTag(null);
		this.footerActions.setTag(null);
		// Marks the root view so the library can later find this binding from it.
		setRootTag(view);
		// Source ids 1 to 7 come back in onClick. The final fields are set before
		// invalidateAll, so the first full pass attaches non-null listeners.
		this.callbackTwo = new ClickHandler(this, 2);
		this.callbackSix = new ClickHandler(this, 6);
		this.callbackFour = new ClickHandler(this, 4);
		this.callbackThree = new ClickHandler(this, 3);
		this.callbackOne = new ClickHandler(this, 1);
		this.callbackSeven = new ClickHandler(this, 7);
		this.callbackFive = new ClickHandler(this, 5);
		invalidateAll();
	}

	@Override
	public boolean hasPendingBindings() {
		// The read is locked so that a bit set by another thread under the same lock is seen.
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
			// This is plain assignment, not OR, so pending bits are replaced; 0x2 becomes 0x4, for
			// example. Nothing is lost, because 0x4 alone passes both tests in executeBindings.
			dirtyFlags = 0x4L;
		}
		requestRebind();
	}

	@Override
	public void setViewModel(FeedViewModel viewModel) {
		synchronized (this) {
			dirtyFlags |= 0x2L;
		}
		// 23 is the same variable id that setVariable routes here.
		notifyPropertyChanged(23);
		super.requestRebind();
	}


	@Override
	public boolean setVariable(int variableId, Object variable) {
		boolean variableSet = true;
		// setVariable(23, model) goes to setViewModel and returns true; any other id returns false
		// and changes nothing. A value under id 23 that is not a FeedViewModel throws
		// ClassCastException.
		if (23 == variableId) {
			setViewModel((FeedViewModel) variable);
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
	public final void onClick(int sourceId , View callbackArg_0) {
		// no click source has a handler bound
		switch(sourceId) {
			default:
				return;
		}
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			// The flags are copied and cleared in one locked step. A setViewModel or invalidateAll
			// that arrives during this pass therefore sets fresh bits and triggers a later pass
			// instead of being wiped.
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		GalleryCollectionPostAdapter adapter = this.adapter;
		// adapter changed or full rebind
		long dirtyFlagsAndBitsAdapter = 0x5L & dirtyFlags;
		// listeners are attached only on a full rebind
		if ((dirtyFlags & 0x4L) != 0) {
			this.leftActions.setOnClickListener(this.callbackOne);
			this.bottomActions.setOnClickListener(this.callbackSix);
			this.footerLeft.setOnClickListener(this.callbackSeven);
			this.footerCenter.setOnClickListener(this.callbackFour);
			this.footerRight.setOnClickListener(this.callbackFive);
			this.footerText.setOnClickListener(this.callbackTwo);
			this.footerActions.setOnClickListener(this.callbackThree);
		}
		// Example: 0x2 from setViewModel alone gives 0x5 & 0x2 = 0, so the pager keeps its adapter. 0x1
		// or 0x4 resets it, even to null.
		if (dirtyFlagsAndBitsAdapter != 0) {
			this.pager.setAdapter(adapter);
		}
	}
}
