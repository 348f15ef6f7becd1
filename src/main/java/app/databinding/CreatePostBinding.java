/*
 * Ties a create-post screen to a PostCollectionViewModel, a PageViewModel and a
 * TaggedUserListAdapter. Each setter and each observed LiveData change ORs its own bit into
 * dirtyFlags and asks for a rebind. executeBindings then takes and clears those bits under the
 * lock and refreshes only the views whose inputs changed. Clicks on eight views go through
 * ClickHandler objects back into onClick, which calls the settings model by handler id. Three
 * inverse listeners and three forwarding text watchers carry user edits in two text fields and one
 * check box back into the model.
 */
package app.databinding;

import android.text.Editable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.jet.wakau.R;

import app.adapters.PageViewModel;
import app.adapters.TaggedUserListAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import callback.ClickHandler;
import app.collection.PostCollectionViewModel;

/**
 * The view fields and the pageModel, settingsModel and userModel fields used here come from
 * ScreenLayoutBinding. Implementing ClickCallback lets each ClickHandler call onClick with its own
 * id.
 */
public class CreatePostBinding extends ScreenLayoutBinding implements ClickHandler.ClickCallback {
    /**
     * Null: mapBindings gets no included layouts to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Maps a view resource id to its slot in the bindings array. Only views with an id appear
     * here, in slots 17 to 56; slots 0 to 16 hold views that mapBindings finds through their
     * binding tags.
     */
    private static final SparseIntArray sViewsWithIds;

    /**
     * The three watcher objects are created on the first bind pass that has a settings model and
     * are then reused. Later passes only rebind them to the current model.
     */
    private AfterTextWatcher afterTextWatcher;

    private BeforeTextWatcher beforeTextWatcher;

    private OnTextWatcher onTextWatcher;

    // Pending rebind flags; 0x200 requests a full rebind.
    private long dirtyFlags = -1L;

    /**
     * Kept in this class because ScreenLayoutBinding takes no parameter for it; it is filled from
     * bindings[10] in the constructor.
     */
    private final LinearLayout createButtonLayout;

    /**
     * Each listener is a ClickHandler with a fixed id, and onClick picks the action by that id,
     * not by the field name. For example, backClickListener has id 1 and calls onCoverClick.
     */
    private final android.view.View.OnClickListener addMoreClickListener;

    private final android.view.View.OnClickListener postClickListener;

    private final android.view.View.OnClickListener closeClickListener;

    private final android.view.View.OnClickListener mediaClickListener;

    private final android.view.View.OnClickListener backClickListener;

    private final android.view.View.OnClickListener descriptionClickListener;

    private final android.view.View.OnClickListener collectionClickListener;

    private final android.view.View.OnClickListener publishClickListener;

    /**
     * Forwards onTextChanged of searchEditText to the model. bindViewModel returns null for a null
     * model, so the adapter then gets no callback to install.
     */
    public static class OnTextWatcher implements TextViewBindingAdapter.OnTextChanged {
        private PostCollectionViewModel value;

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            // bindViewModel is called only inside the settingsModel != null check in
            // executeBindings, so value is set whenever this runs.
            value.onTextChanged(arg0, arg1, arg2, arg3);
        }

        public OnTextWatcher bindViewModel(PostCollectionViewModel viewModel) {
            this.value = viewModel;
            return (value == null) ? null : this;
        }
    }

    /**
     * Same pattern as OnTextWatcher, calling onBeforeTextChanged on the model.
     */
    public static class BeforeTextWatcher implements TextViewBindingAdapter.BeforeTextChanged {
        private PostCollectionViewModel value;

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            value.onBeforeTextChanged(arg0, arg1, arg2, arg3);
        }

        public BeforeTextWatcher bindViewModel(PostCollectionViewModel viewModel) {
            this.value = viewModel;
            return (value == null) ? null : this;
        }
    }

    /**
     * Same pattern again, passing the Editable to onEditableChanged.
     */
    public static class AfterTextWatcher implements TextViewBindingAdapter.AfterTextChanged {
        private PostCollectionViewModel value;

        @Override
        public void afterTextChanged(Editable arg0) {
            value.onEditableChanged(arg0);
        }

        public AfterTextWatcher bindViewModel(PostCollectionViewModel viewModel) {
            this.value = viewModel;
            return (value == null) ? null : this;
        }
    }

    /**
     * Inverse binding for secondaryCheckBox. It passes isChecked() to n on the live data from
     * isPublic(). It is skipped when there is no view model or no live data.
     */
    private androidx.databinding.InverseBindingListener checkedWatcher = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked;
            checked = secondaryCheckBox.isChecked();

            PostCollectionViewModel viewModel = settingsModel;

            boolean hasViewModel = (viewModel != null) ? true : false;
            if (hasViewModel) {
                androidx.lifecycle.MutableLiveData checkedLiveData = viewModel.isPublic();
                boolean hasLiveData = (checkedLiveData != null) ? true : false;
                if (hasLiveData) {
                    // Setting the live data makes executeBindings push the value back into
                    // secondaryCheckBox; setChecked there makes no change when the box already has
                    // that state, so this does not loop.
                    checkedLiveData.setValue(checked);
                }
            }
        }
    };

    /**
     * Inverse binding for searchEditText. The current text goes into the model's
     * getCollectionCategory live data, and the write is skipped when the model or the live data is
     * null. It is attached together with the three forwarding watchers.
     */
    private androidx.databinding.InverseBindingListener subtitleWatcher = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String text;
            text = TextViewBindingAdapter.getTextString(searchEditText);

            PostCollectionViewModel viewModel = settingsModel;

            boolean hasViewModel = (viewModel != null) ? true : false;
            if (hasViewModel) {
                androidx.lifecycle.MutableLiveData textLiveData = viewModel.getCollectionCategory();
                boolean hasLiveData = (textLiveData != null) ? true : false;
                if (hasLiveData) {
                    textLiveData.setValue(text);

                }
            }
        }
    };

    /**
     * Inverse binding for inputEditText. Its text goes to n on the live data from
     * getCollectionName(), with the same null skips.
     */
    private androidx.databinding.InverseBindingListener titleWatcher = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String text;
            // Attached on full rebinds with no before, on or after callbacks, so this inverse
            // write is the only thing inputEditText reports.
            text = TextViewBindingAdapter.getTextString(inputEditText);

            PostCollectionViewModel viewModel = settingsModel;

            boolean hasViewModel = (viewModel != null) ? true : false;

            if (hasViewModel) {
                androidx.lifecycle.MutableLiveData textLiveData = viewModel.getCollectionName();
                boolean hasLiveData = (textLiveData != null) ? true : false;
                if (hasLiveData) {
                    textLiveData.setValue(text);

                }
            }
        }
    };

    static {
        sIncludes = null;
        // The slot numbers here must match the indices the private constructor reads. Slot 56 is
        // the highest, which is why the public constructor asks mapBindings for 57 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 17);
        sViewsWithIds.put(R.id.back_button, 18);
        sViewsWithIds.put(R.id.post_header_tv, 19);
        sViewsWithIds.put(R.id.btn_add_more, 20);
        sViewsWithIds.put(R.id.line, 21);
        sViewsWithIds.put(R.id.postScrollView, 22);
        sViewsWithIds.put(R.id.videoThumbCard, 23);
        sViewsWithIds.put(R.id.collectionThumb, 24);
        sViewsWithIds.put(R.id.collection_name_layout, 25);
        sViewsWithIds.put(R.id.line1, 26);
        sViewsWithIds.put(R.id.tv_public_collection, 27);
        sViewsWithIds.put(R.id.line2, 28);
        sViewsWithIds.put(R.id.posts_details_View, 29);
        sViewsWithIds.put(R.id.videoThumbDesc, 30);
        sViewsWithIds.put(R.id.frame_layout1, 31);
        sViewsWithIds.put(R.id.videoThumb, 32);
        sViewsWithIds.put(R.id.frame_layout2, 33);
        sViewsWithIds.put(R.id.videoThumb2, 34);
        sViewsWithIds.put(R.id.frame_layout3, 35);
        sViewsWithIds.put(R.id.videoThumb4, 36);
        sViewsWithIds.put(R.id.frame_layout4, 37);
        sViewsWithIds.put(R.id.videoThumb7, 38);
        sViewsWithIds.put(R.id.content_edited_layout, 39);
        sViewsWithIds.put(R.id.constraintLayout7, 40);
        sViewsWithIds.put(R.id.char_count, 41);
        sViewsWithIds.put(R.id.line3, 42);
        sViewsWithIds.put(R.id.select_language_layout, 43);
        sViewsWithIds.put(R.id.textView5, 44);
        sViewsWithIds.put(R.id.checkbox_notification_layout, 45);
        sViewsWithIds.put(R.id.userConsentCopyDetailLayout, 46);
        sViewsWithIds.put(R.id.copyDescriptionDetails, 47);
        sViewsWithIds.put(R.id.tag_user_card_view, 48);
        sViewsWithIds.put(R.id.constraintLayout6, 49);

        sViewsWithIds.put(R.id.contentTermLayout, 50);
        sViewsWithIds.put(R.id.tv_content_terms, 51);
        sViewsWithIds.put(R.id.postLayout, 52);
        sViewsWithIds.put(R.id.loading_progress_layout, 53);
        sViewsWithIds.put(R.id.popup_text, 54);
        sViewsWithIds.put(R.id.video_create_animation, 55);
        sViewsWithIds.put(R.id.video_creation_progress, 56);

    }

    public CreatePostBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree from root and fills a 57-element array (slots 0 to
        // 56) with the found views. The result goes to the private constructor, which casts each
        // slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 57, sIncludes, sViewsWithIds));
    }

    private CreatePostBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
                              Object[] bindings) {
        // The 6 reserves the observer slots 0 to 5 that executeBindings registers live data into.
        // The views follow the parameter order of ScreenLayoutBinding's constructor, so a
        // reordered cast compiles but binds the wrong view.
        super(bindingComponent, root, 6,
          (android.widget.ImageView) bindings[18],
          (android.widget.TextView) bindings[20],

          (android.widget.LinearLayout) bindings[15],
          (android.widget.LinearLayout) bindings[16],
          (android.widget.TextView) bindings[41],

          (android.widget.CheckBox) bindings[12],
          (android.widget.CheckBox) bindings[4],

          (androidx.constraintlayout.widget.ConstraintLayout) bindings[45],
          (android.widget.EditText) bindings[2],

          (android.widget.LinearLayout) bindings[25],
          (android.widget.ImageView) bindings[24],

          (androidx.recyclerview.widget.RecyclerView) bindings[5],
          (androidx.constraintlayout.widget.ConstraintLayout) bindings[49],
          (androidx.constraintlayout.widget.ConstraintLayout) bindings[40],

          (androidx.constraintlayout.widget.ConstraintLayout) bindings[0],
          (android.widget.ImageView) bindings[39],

          (android.widget.LinearLayout) bindings[50],
          (android.widget.CheckBox) bindings[47],

          (android.widget.EditText) bindings[7],
          (android.widget.FrameLayout) bindings[31],
          (android.widget.FrameLayout) bindings[33],
          (android.widget.FrameLayout) bindings[35],
          (android.widget.FrameLayout) bindings[37],
          (android.widget.TextView) bindings[8],
          (android.widget.ImageView) bindings[14],
          (android.view.View) bindings[21],
          (android.view.View) bindings[26],
          (android.view.View) bindings[28],
          (android.view.View) bindings[42],
          (androidx.constraintlayout.widget.ConstraintLayout) bindings[53],
          (android.widget.TextView) bindings[54],
          (android.widget.TextView) bindings[19],
          (android.widget.LinearLayout) bindings[52],
          (android.widget.ScrollView) bindings[22],
          (android.widget.LinearLayout) bindings[29],
          (android.widget.ImageView) bindings[3],

          (android.widget.TextView) bindings[1],
          (androidx.constraintlayout.widget.ConstraintLayout) bindings[43],

          (android.widget.TextView) bindings[11],
          (android.widget.TextView) bindings[9],

          (androidx.cardview.widget.CardView) bindings[48],
          (androidx.recyclerview.widget.RecyclerView) bindings[13],

          (android.widget.TextView) bindings[44],
          (androidx.appcompat.widget.Toolbar) bindings[17],
          (android.widget.TextView) bindings[51],
          (android.widget.TextView) bindings[27],
          (androidx.constraintlayout.widget.ConstraintLayout) bindings[46],
          (com.airbnb.lottie.LottieAnimationView) bindings[55],

          (android.widget.ProgressBar) bindings[56],
          (android.widget.ImageView) bindings[32],
          (android.widget.ImageView) bindings[34],
          (android.widget.ImageView) bindings[36],
          (android.widget.ImageView) bindings[38],
          (android.widget.ImageView) bindings[6],

          (androidx.cardview.widget.CardView) bindings[23],
          (androidx.cardview.widget.CardView) bindings[30]

        );

        // The binding tags that let mapBindings find these views are cleared now that the views
        // are stored in fields.
        this.leftLayout.setTag(null);
        this.rightLayout.setTag(null);
        this.primaryCheckBox.setTag(null);
        this.secondaryCheckBox.setTag(null);
        this.inputEditText.setTag(null);
        this.recyclerView.setTag(null);
        this.bottomLayout.setTag(null);
        this.searchEditText.setTag(null);
        this.titleLabel.setTag(null);
        this.overlayImage.setTag(null);

        this.createButtonLayout = (android.widget.LinearLayout) bindings[10];
        this.createButtonLayout.setTag(null);
        this.arrowImage.setTag(null);
        this.countText.setTag(null);
        this.dateText.setTag(null);
        this.durationText.setTag(null);
        this.listRecycler.setTag(null);
        this.playImage.setTag(null);

        // Marks root as belonging to this binding, so the binding can later be looked up from the
        // root view.
        this.setRootTag(root);

        {
            // One handler per id 1 to 8, matching the eight cases in onClick. They are created
            // once and reused by every full rebind.
            this.addMoreClickListener = new ClickHandler(this, 6);
            this.postClickListener = new ClickHandler(this, 2);
            this.closeClickListener = new ClickHandler(this, 7);
            this.mediaClickListener = new ClickHandler(this, 3);
            this.backClickListener = new ClickHandler(this, 1);
            this.descriptionClickListener = new ClickHandler(this, 8);
            this.collectionClickListener = new ClickHandler(this, 4);
            this.publishClickListener = new ClickHandler(this, 5);
        }

        // Replaces the initial -1 with 0x200, so the first executeBindings runs every block,
        // including the one that attaches listeners.
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first bind pass, and after any setter or live data
            // change until the next pass clears the bits.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing: every mask that executeBindings tests includes 0x200, so
            // any other pending bit adds nothing.
            this.dirtyFlags = 0x200L;
        }

        // Schedules a later executeBindings pass; no view changes happen in this call.
        super.requestRebind();
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (7 == variableId) {
            setPageModel((PageViewModel) variable);
        } else if (8 == variableId) {
            setSettingsModel((PostCollectionViewModel) variable);
        } else if (17 == variableId) {
            setUserModel((TaggedUserListAdapter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 cover path, 1
        // collection category, 2 isPublic, 3 language name, 4 collection name, 5 allow-download.
        // Returning true tells ViewDataBinding to request a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelLiveData((androidx.lifecycle.MutableLiveData) object, fieldId);

            case 1:
                return onChangeSubtitleLiveData((androidx.lifecycle.MutableLiveData) object, fieldId);

            case 2:
                return onChangeIsPublicLiveData((androidx.lifecycle.MutableLiveData) object, fieldId);

            case 3:
                return onChangeLabelLiveData((androidx.lifecycle.MutableLiveData) object, fieldId);

            case 5:
                return onChangeCheckedLiveData((androidx.lifecycle.MutableLiveData) object, fieldId);

            case 4:
                return onChangeTitleLiveData((androidx.lifecycle.MutableLiveData) object, fieldId);
        }

        return false;
    }

    /**
     * A LiveData change arrives with fieldId 0, and only that id sets the bit (0x01, the cover
     * path). Any other id returns false, so no rebind follows.
     */
    private boolean onChangeViewModelLiveData(androidx.lifecycle.MutableLiveData arg0, int arg1) {
        switch (arg1) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x01L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeSubtitleLiveData(androidx.lifecycle.MutableLiveData arg0, int arg1) {
        switch (arg1) {
            case 0:
                synchronized (this) {
                    // 0x02 refreshes the searchEditText text in the next pass.
                    this.dirtyFlags |= 0x02L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeIsPublicLiveData(androidx.lifecycle.MutableLiveData arg0, int arg1) {
        switch (arg1) {
            case 0:
                synchronized (this) {
                    // 0x04 refreshes secondaryCheckBox.
                    this.dirtyFlags |= 0x04L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeLabelLiveData(androidx.lifecycle.MutableLiveData arg0, int arg1) {
        switch (arg1) {
            case 0:
                synchronized (this) {
                    // 0x08 refreshes dateText with the language name.
                    this.dirtyFlags |= 0x08L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeCheckedLiveData(androidx.lifecycle.MutableLiveData arg0, int arg1) {
        switch (arg1) {
            case 0:
                synchronized (this) {
                    // 0x20 refreshes primaryCheckBox from isAllowDownload.
                    this.dirtyFlags |= 0x20L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeTitleLiveData(androidx.lifecycle.MutableLiveData arg0, int arg1) {
        switch (arg1) {
            case 0:
                synchronized (this) {
                    // 0x10 refreshes inputEditText with the collection name.
                    this.dirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }

    @Override
    public void setPageModel(PageViewModel pageModel) {
        this.pageModel = pageModel;
        synchronized (this) {
            // 0x100 is tested only by mask 0x300, so a new page model just replaces the
            // recyclerView adapter.
            this.dirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(7);

        super.requestRebind();
    }

    @Override
    public void setSettingsModel(PostCollectionViewModel settingsModel) {
        this.settingsModel = settingsModel;
        synchronized (this) {
            // Every settings-related mask includes 0x80. Example: dirtyFlags 0x80 matches 0x281,
            // 0x280, 0x282, 0x284, 0x288, 0x290 and 0x2a0, so all six live data values are reread
            // and re-registered and the watchers are rebound, while the 0x200 listener block is
            // skipped.
            this.dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(8);

        super.requestRebind();
    }

    @Override
    public void setUserModel(TaggedUserListAdapter userModel) {
        this.userModel = userModel;
        synchronized (this) {
            // 0x40 is tested only by mask 0x240, which resets the listRecycler adapter.
            this.dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(17);

        super.requestRebind();
    }


    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // Each case reads settingsModel once into a local, so the null check and the call use the
        // same reference; with no model the click is ignored. By view, countText gives id 1,
        // arrowImage 2, titleLabel 3, durationText 4, createButtonLayout 5, overlayImage 6,
        // leftLayout 7 and rightLayout 8.
        switch (sourceId) {
            case 1: {
                PostCollectionViewModel viewModel = settingsModel;

                boolean hasViewModel = (viewModel != null) ? true : false;

                if (hasViewModel) {
                    viewModel.onCoverClick();
                }
                break;
            }
            case 2: {
                PostCollectionViewModel viewModel = settingsModel;

                boolean hasViewModel = (viewModel != null) ? true : false;
                if (hasViewModel) {
                    viewModel.showEditCollectionCover();
                }
                break;
            }
            case 3: {
                PostCollectionViewModel viewModel = settingsModel;

                boolean hasViewModel = (viewModel != null) ? true : false;
                if (hasViewModel) {
                    viewModel.onHashTagClick();

                }
                break;
            }
            case 4: {
                PostCollectionViewModel viewModel = settingsModel;

                boolean hasViewModel = (viewModel != null) ? true : false;

                if (hasViewModel) {
                    viewModel.onTagFriendsClick();
                }
                break;
            }
            case 5: {
                PostCollectionViewModel viewModel = settingsModel;

                boolean hasViewModel = (viewModel != null) ? true : false;

                if (hasViewModel) {
                    viewModel.onLanguageClick();
                }
                break;
            }
            case 6: {
                PostCollectionViewModel viewModel = settingsModel;

                boolean hasViewModel = (viewModel != null) ? true : false;

                if (hasViewModel) {
                    viewModel.toggleContentPolicy();
                }
                break;
            }
            case 7: {
                PostCollectionViewModel viewModel = settingsModel;

                boolean hasViewModel = (viewModel != null) ? true : false;

                if (hasViewModel) {
                    viewModel.onDraftClick();
                }
                break;
            }
            case 8: {
                PostCollectionViewModel viewModel = settingsModel;

                boolean hasViewModel = (viewModel != null) ? true : false;

                if (hasViewModel) {
                    viewModel.onPostClick();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;

        synchronized (this) {
            // The bits are taken and cleared in one locked step, so a change that arrives during
            // this pass sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;

            this.dirtyFlags = 0;
        }

        // These defaults reach the views when the model or a live data value is missing, giving
        // null text, unchecked boxes and a null cover path.
        String coverPath = null;
        boolean checked = false;
        LiveData checkedLiveData = null;
        String title = null;
        LiveData labelLiveData = null;
        boolean isPublic = false;
        String label = null;
        LiveData titleLiveData = null;
        String subtitle = null;
        LiveData subtitleLiveData = null;
        LiveData isPublicLiveData = null;
        PageViewModel pageModel = this.pageModel;

        TaggedUserListAdapter userModel = this.userModel;
        String coverPathData = null;
        LiveData coverPathLiveData = null;
        BeforeTextWatcher beforeTextWatcher = null;
        OnTextWatcher onTextWatcher = null;
        AfterTextWatcher afterTextWatcher = null;
        PostCollectionViewModel settingsModel = this.settingsModel;

        boolean hasViewModel281 = (dirtyFlags & 0x281L) != 0;
        // Runs on a full rebind (0x200), a new settings model (0x80) or a cover path change
        // (0x01). Example: with only 0x01 pending, this is the only live data block that runs, and
        // the pass ends by reloading the image.
        if (hasViewModel281) {
            if (settingsModel != null) {
                coverPathLiveData = settingsModel.getCoverPath();
            }

            // Moves the slot-0 observer to the current live data, or drops it when the model is
            // null, so changes from a previous model stop reaching onFieldChange.
            updateLiveDataRegistration(0, coverPathLiveData);

            boolean hasCover = coverPathLiveData != null;

            if (hasCover) {
                coverPathData = (String) coverPathLiveData.getValue();
            }
            coverPath = coverPathData;
        }

        // Without a model the three watcher locals stay null, and the call at the end of the pass
        // leaves searchEditText with only subtitleWatcher.
        if (((dirtyFlags & 0x280L) != 0) && (settingsModel != null)) {
            if (this.beforeTextWatcher == null) {
                this.beforeTextWatcher = new BeforeTextWatcher();
            }
            beforeTextWatcher = this.beforeTextWatcher.bindViewModel(settingsModel);
            if (this.onTextWatcher == null) {
                this.onTextWatcher = new OnTextWatcher();
            }
            onTextWatcher = this.onTextWatcher.bindViewModel(settingsModel);
            if (this.afterTextWatcher == null) {
                this.afterTextWatcher = new AfterTextWatcher();
            }
            afterTextWatcher = this.afterTextWatcher.bindViewModel(settingsModel);
        }

        boolean hasViewModel283 = (dirtyFlags & 0x282L) != 0;

        if (hasViewModel283) {
            if (settingsModel != null) {
                subtitleLiveData = settingsModel.getCollectionCategory();
            }

            updateLiveDataRegistration(1, subtitleLiveData);

            boolean hasSubtitle = subtitleLiveData != null;

            if (hasSubtitle) {
                subtitle = (String) subtitleLiveData.getValue();
            }
        }

        boolean hasViewModel284 = (dirtyFlags & 0x284L) != 0;
        if (hasViewModel284) {
            if (settingsModel != null) {
                isPublicLiveData = settingsModel.isPublic();
            }

            updateLiveDataRegistration(2, isPublicLiveData);

            boolean hasIsPublic = isPublicLiveData != null;

            if (hasIsPublic) {
                // safeUnbox turns a null Boolean into false, so an unset value shows as unchecked.
                isPublic = ViewDataBinding.safeUnbox((Boolean) isPublicLiveData.getValue());
            }
        }

        boolean hasViewModel288 = (dirtyFlags & 0x288L) != 0;
        if (hasViewModel288) {
            if (settingsModel != null) {
                labelLiveData = settingsModel.getLanguageName();
            }
            updateLiveDataRegistration(3, labelLiveData);

            boolean hasLabelLiveData = labelLiveData != null;
            if (hasLabelLiveData) {
                label = (String) labelLiveData.getValue();
            }
        }

        boolean hasViewModel290 = (dirtyFlags & 0x290L) != 0;

        if (hasViewModel290) {
            if (settingsModel != null) {
                titleLiveData = settingsModel.getCollectionName();
            }

            updateLiveDataRegistration(4, titleLiveData);

            boolean hasTitleLiveData = titleLiveData != null;
            if (hasTitleLiveData) {
                title = (String) titleLiveData.getValue();
            }
        }

        boolean hasViewModel2a0 = (dirtyFlags & 0x2a0L) != 0;

        if (hasViewModel2a0) {
            if (settingsModel != null) {
                // This value goes to primaryCheckBox. Only secondaryCheckBox has an inverse
                // listener in this class, so toggling primaryCheckBox does not write back here.
                checkedLiveData = settingsModel.isAllowDownload();
            }

            updateLiveDataRegistration(5, checkedLiveData);
            boolean hasCheckedLiveData = checkedLiveData != null;

            if (hasCheckedLiveData) {
                checked = ViewDataBinding.safeUnbox((Boolean) checkedLiveData.getValue());
            }
        }

        // Listeners are attached only on full rebinds. They read settingsModel when an event
        // fires, so a later model change needs no reattachment.
        if ((dirtyFlags & 0x200L) != 0) {
            this.leftLayout.setOnClickListener(closeClickListener);
            this.rightLayout.setOnClickListener(descriptionClickListener);

            CompoundButtonBindingAdapter.setListeners(this.secondaryCheckBox, null, checkedWatcher);
            TextViewBindingAdapter.setTextWatcher(this.inputEditText, null, null, null,
              titleWatcher);

            this.titleLabel.setOnClickListener(mediaClickListener);
            this.overlayImage.setOnClickListener(addMoreClickListener);
            this.createButtonLayout.setOnClickListener(publishClickListener);
            this.arrowImage.setOnClickListener(postClickListener);
            this.countText.setOnClickListener(backClickListener);
            this.durationText.setOnClickListener(collectionClickListener);
        }

        if (hasViewModel2a0) {
            CompoundButtonBindingAdapter.setChecked(this.primaryCheckBox, checked);
        }

        if (hasViewModel284) {
            CompoundButtonBindingAdapter.setChecked(this.secondaryCheckBox, isPublic);
        }

        if (hasViewModel290) {
            // setText leaves the view alone when the text is unchanged, so the value titleWatcher
            // just wrote does not bounce back into the field.
            TextViewBindingAdapter.setText(this.inputEditText, title);
        }
        boolean hasPageModel300 = (dirtyFlags & 0x300L) != 0;

        if (hasPageModel300) {
            // PageViewModel is used directly as the RecyclerView adapter, and a null page model
            // clears it.
            this.recyclerView.setAdapter(pageModel);
        }

        if (hasViewModel283) {
            TextViewBindingAdapter.setText(this.searchEditText, subtitle);
        }

        if ((dirtyFlags & 0x280L) != 0) {
            // On the first pass the text is set before any watcher from this binding is attached,
            // so filling searchEditText does not reach the model's text callbacks.
            TextViewBindingAdapter.setTextWatcher(this.searchEditText, beforeTextWatcher, onTextWatcher,
              afterTextWatcher, subtitleWatcher);
        }

        if (hasViewModel288) {
            TextViewBindingAdapter.setText(this.dateText, label);

        }

        boolean hasUserModel240 = (dirtyFlags & 0x240L) != 0;

        if (hasUserModel240) {
            this.listRecycler.setAdapter(userModel);
        }

        if (hasViewModel281) {
            // Receives null when there is no model, no cover live data or no value in it.
            PostCollectionViewModel.loadImage(this.playImage, coverPath);
        }
    }

}
