/*
 * Binds the collection-editing screen's views to an EditCollectionViewModel, a content adapter and
 * a tagged-user adapter, tracking pending work as bits in mDirtyFlags. Setters and LiveData
 * callbacks set bits under the instance lock and ask for a rebind. executeBindings later takes and
 * clears the bits and updates only the views whose bits were set. Six presenter LiveData values
 * are observed in slots 0–5, and three views write back into presenter LiveData through inverse
 * listeners. Five ClickHandler ids route taps to presenter actions, and three reusable listener
 * holders forward description-field edit events to the presenter.
 */
package app.databinding;

import android.text.Editable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.jet.wakau.R;

import app.adapters.EditCollectionContentAdapter;
import app.adapters.TaggedUserListAdapter;
import callback.ClickHandler;
import app.collection.EditCollectionViewModel;
import app.collection.PostCollectionViewModel;

public class CollectionEditBinding extends ContentScreenBinding implements ClickHandler.ClickCallback {
    /**
     * Set through setListener; it reaches listView only when bit 64 or the full-refresh bit 512 is
     * pending in executeBindings.
     */
    private EditCollectionContentAdapter contentAdapter;
   /**
    * The layout has no included layouts, so mapBindings receives null for them.
    */
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   /**
    * Maps ids of views without binding expressions to their slots in the bindings array; the
    * static block fills slots 14–39, and the lower slots are the bound views read directly in the
    * constructor.
    */
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   private final LinearLayout linearLayout;
   /**
    * The three listener holders are cached across passes, so executeBindings reuses one of each
    * kind and only repoints it at the current presenter.
    */
   private CollectionEditBinding.AfterTextChangeListener mAfterTextListener;
   private CollectionEditBinding.BeforeTextChangeListener mBeforeTextListener;
   /**
    * Pending-work bits: 1, 2, 4, 8, 16 and 32 for LiveData slots 0–5, 64 for the content adapter,
    * 128 for the tagged-user adapter, 256 for the presenter and 512 for a full refresh. Outside
    * the constructor it is read and written inside synchronized(this).
    */
   private long mDirtyFlags;
   private CollectionEditBinding.TextChangeListener mTextListener;
   /**
    * Each ClickHandler carries the fixed id that onClick switches on; executeBindings wires 1 to
    * tertiaryIcon, 2 to footerTitle, 3 to textThree, 4 to linearLayout and 5 to headerLayout.
    */
   private final View.OnClickListener clickListener3;
   private final View.OnClickListener clickListener4;
   private final View.OnClickListener clickListener1;
   private final View.OnClickListener clickListener5;
   private final View.OnClickListener clickListener2;
   /**
    * The inverse listeners are created once here and attached in executeBindings: the checkbox and
    * title ones on bit 512, the description one whenever a 768 bit is set.
    */
   private InverseBindingListener checkedCallback;
   private InverseBindingListener titleCallback;
   private InverseBindingListener descriptionCallback;

   static {
      sViewsWithIds.put(R.id.toolbar, 14);
      sViewsWithIds.put(R.id.back_button, 15);
      sViewsWithIds.put(R.id.collection_header_text, 16);
      sViewsWithIds.put(R.id.line, 17);
      sViewsWithIds.put(R.id.postScrollView, 18);
      sViewsWithIds.put(R.id.videoThumbCard, 19);
      sViewsWithIds.put(R.id.select_cover, 20);
      sViewsWithIds.put(R.id.collection_name_layout, 21);
      sViewsWithIds.put(R.id.line1, 22);
      sViewsWithIds.put(R.id.tv_public_collection, 23);
      sViewsWithIds.put(R.id.line2, 24);
      sViewsWithIds.put(R.id.posts_details_View, 25);
      sViewsWithIds.put(R.id.constraintLayout7, 26);
      sViewsWithIds.put(R.id.char_count, 27);
      sViewsWithIds.put(R.id.line3, 28);
      sViewsWithIds.put(R.id.select_language_layout, 29);
      sViewsWithIds.put(R.id.textView5, 30);
      sViewsWithIds.put(R.id.checkbox_notification_layout, 31);
      sViewsWithIds.put(R.id.userConsentCopyDetailLayout, 32);
      sViewsWithIds.put(R.id.tag_user_card_view, 33);
      sViewsWithIds.put(R.id.constraintLayout6, 34);
      sViewsWithIds.put(R.id.postLayout, 35);
      sViewsWithIds.put(R.id.loading_progress_layout, 36);
      sViewsWithIds.put(R.id.popup_text, 37);
      sViewsWithIds.put(R.id.video_create_animation, 38);
      sViewsWithIds.put(R.id.video_creation_progress, 39);
   }

   public CollectionEditBinding(DataBindingComponent bindingComponent, View root) {
      // Asks mapBindings for a 40-slot array of every view the layout exposes, then passes it to
      // the private constructor, which casts each slot.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
   }

   private CollectionEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The 6 is the number of locally observed fields, matching the six LiveData slots that
      // onFieldChange handles; the other arguments cast each slot to the view type the base class
      // expects.
      super(bindingComponent, root, 6, (ImageView)bindings[15], (LinearLayout)bindings[13], (TextView)bindings[27], (CheckBox)bindings[11], (CheckBox)bindings[4], (ConstraintLayout)bindings[31], (TextView)bindings[16], (EditText)bindings[2], (LinearLayout)bindings[21], (ImageView)bindings[1], (RecyclerView)bindings[5], (ConstraintLayout)bindings[34], (ConstraintLayout)bindings[26], (ConstraintLayout)bindings[0], (EditText)bindings[6], (TextView)bindings[7], (View)bindings[17], (View)bindings[22], (View)bindings[24], (View)bindings[28], (ConstraintLayout)bindings[36], (TextView)bindings[37], (LinearLayout)bindings[35], (ScrollView)bindings[18], (LinearLayout)bindings[25], (ImageView)bindings[3], (TextView)bindings[20], (ConstraintLayout)bindings[29], (TextView)bindings[10], (TextView)bindings[8], (CardView)bindings[33], (RecyclerView)bindings[12], (TextView)bindings[30], (Toolbar)bindings[14], (TextView)bindings[23], (ConstraintLayout)bindings[32], (LottieAnimationView)bindings[38], (ProgressBar)bindings[39], (CardView)bindings[19]);
      // Two-way bindings: push view changes back into the presenter's live data.
      this.checkedCallback = new InverseBindingListener() {
         @Override
         public void onChange() {
            // This reads this.viewModel when it fires, so it follows later setViewModel calls.
            // With no presenter or no LiveData, the checkbox change is dropped.
            boolean checked = CollectionEditBinding.this.checkBoxSecond.isChecked();
            EditCollectionViewModel presenter = CollectionEditBinding.this.viewModel;
            if((presenter != null ? 1 : 0) != 0) {
               // checkBoxSecond also reads this same LiveData through slot 5, so this write
               // triggers bit 32 and a setChecked that carries the value just toggled.
               MutableLiveData liveData = presenter.getPrivateLiveData();
               if((liveData == null ? 0 : 1) != 0) {
                  liveData.setValue(checked);
               }
            }

         }
      };
      this.titleCallback = new InverseBindingListener() {
         @Override
         public void onChange() {
            // Same rule for the title: the current text goes into presenter.getCollectionNameLiveData(), or nowhere
            // while either is null.
            String text = TextViewBindingAdapter.getTextString(CollectionEditBinding.this.inputFieldOne);
            EditCollectionViewModel presenter = CollectionEditBinding.this.viewModel;
            if((presenter != null ? 1 : 0) != 0) {
               // Writing here fires the slot-0 observer, so bit 1 schedules inputFieldOne to be
               // set from the same text it just produced.
               MutableLiveData liveData = presenter.getCollectionNameLiveData();
               if((liveData == null ? 0 : 1) != 0) {
                  liveData.setValue(text);
               }
            }

         }
      };
      this.descriptionCallback = new InverseBindingListener() {
         @Override
         public void onChange() {
            // Same rule for the description, written to presenter.getSaveStatusLiveData().
            String text = TextViewBindingAdapter.getTextString(CollectionEditBinding.this.inputFieldTwo);
            EditCollectionViewModel presenter = CollectionEditBinding.this.viewModel;
            if((presenter != null ? 1 : 0) != 0) {
               MutableLiveData liveData = presenter.getSaveStatusLiveData();
               if((liveData == null ? 0 : 1) != 0) {
                  liveData.setValue(text);
               }
            }

         }
      };
      // -1 marks every bit; invalidateAll at the end of the constructor replaces it with 512.
      this.mDirtyFlags = -1L;
      // Clears the binding tags the layout used so that mapBindings could find these bound views.
      this.headerLayout.setTag((Object)null);
      this.checkBoxFirst.setTag((Object)null);
      this.checkBoxSecond.setTag((Object)null);
      this.inputFieldOne.setTag((Object)null);
      this.footerIcon.setTag((Object)null);
      this.listView.setTag((Object)null);
      this.contentLayoutFour.setTag((Object)null);
      this.inputFieldTwo.setTag((Object)null);
      this.footerTitle.setTag((Object)null);
      // linearLayout is the one bound view that is not a base-class field, so this class keeps it
      // in its own final field.
      this.linearLayout = (LinearLayout)bindings[9];
      this.linearLayout.setTag((Object)null);
      this.tertiaryIcon.setTag((Object)null);
      this.textTwo.setTag((Object)null);
      this.textThree.setTag((Object)null);
      this.recyclerTwo.setTag((Object)null);
      // Tags the root with this binding, so the binding can be found again from the view.
      this.setRootTag(root);
      this.clickListener3 = new ClickHandler(this, 3);
      this.clickListener4 = new ClickHandler(this, 4);
      this.clickListener1 = new ClickHandler(this, 1);
      this.clickListener5 = new ClickHandler(this, 5);
      this.clickListener2 = new ClickHandler(this, 2);
      // Sets bit 512, so the first pass attaches every listener and reads every value.
      this.invalidateAll();
   }

   /**
    * Reached through onFieldChange for slot 0. Field id 0 is the whole-object change a LiveData
    * observer reports, so it marks bit 1 and returns true; any other field id is ignored and
    * returns false.
    */
   private boolean onChangeTitle(MutableLiveData liveData, int fieldId) {
      if(fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 1L;
            return true;
         }
      }
      return false;
   }

   /**
    * Slot 4 handler: bit 16 makes the next pass reload footerIcon from the cover string.
    */
   private boolean onChangeCoverUrl(MutableLiveData liveData, int fieldId) {
      if(fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 16L;
            return true;
         }
      }
      return false;
   }

   /**
    * Slot 5 handler: bit 32 re-applies checkBoxSecond's checked state.
    */
   private boolean onChangePublicCollection(MutableLiveData liveData, int fieldId) {
      if(fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 32L;
            return true;
         }
      }
      return false;
   }

   /**
    * Slot 1 handler: bit 2 re-applies checkBoxFirst's checked state.
    */
   private boolean onChangeNotificationEnabled(MutableLiveData liveData, int fieldId) {
      if(fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 2L;
            return true;
         }
      }
      return false;
   }

   /**
    * Slot 3 handler: bit 8 resets textTwo to the language value.
    */
   private boolean onChangeLanguageName(MutableLiveData liveData, int fieldId) {
      if(fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 8L;
            return true;
         }
      }
      return false;
   }

   /**
    * Slot 2 handler: bit 4 resets inputFieldTwo's text.
    */
   private boolean onChangeDescription(MutableLiveData liveData, int fieldId) {
      if(fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 4L;
            return true;
         }
      }
      return false;
   }

   /**
    * Stores the adapter first, then marks bit 64 under the lock, notifies property 6 (the id
    * setVariable routes here) and requests a rebind. listView only receives the adapter during
    * executeBindings.
    */
   @Override
   public void setListener(EditCollectionContentAdapter contentAdapter) {
      this.contentAdapter = contentAdapter;
      synchronized(this) {
         this.mDirtyFlags |= 64L;
      }

      this.notifyPropertyChanged(6);
      super.requestRebind();
   }

   /**
    * Bit 256 alone makes the next pass re-read all six presenter LiveData values, move the
    * observers to the new presenter's objects and rebuild the description text listeners. Click
    * listeners are not re-attached, because they read viewModel at tap time.
    */
   @Override
   public void setViewModel(EditCollectionViewModel presenter) {
      this.viewModel = presenter;
      synchronized(this) {
         this.mDirtyFlags |= 256L;
      }

      this.notifyPropertyChanged(11);
      super.requestRebind();
   }

   /**
    * This viewModel is the tagged-user list adapter. Bit 128 re-applies it to
    * recyclerTwo.
    */
   @Override
   public void setTaggedUserAdapter(TaggedUserListAdapter taggedUserAdapter) {
      this.taggedUserAdapter = taggedUserAdapter;
      synchronized(this) {
         this.mDirtyFlags |= 128L;
      }

      this.notifyPropertyChanged(17);
      super.requestRebind();
   }

   /**
    * Reads viewModel at tap time, so a tap before setViewModel, or after a null is set, does
    * nothing. Example: a tap on headerLayout arrives as sourceId 5 and calls onSaveClick.
    */
   @Override
   public final void onClick(int sourceId, View view) {
      EditCollectionViewModel presenter;
      switch(sourceId) {
      case 1:
         presenter = this.viewModel;
         if((presenter != null ? 1 : 0) != 0) {
            presenter.refreshActivityView();
         }
         break;
      case 2:
         presenter = this.viewModel;
         if((presenter != null ? 1 : 0) != 0) {
            presenter.insertHashTag();
         }
         break;
      case 3:
         presenter = this.viewModel;
         if((presenter != null ? 1 : 0) != 0) {
            presenter.openTagFriendList();
         }
         break;
      case 4:
         presenter = this.viewModel;
         if((presenter != null ? 1 : 0) != 0) {
            presenter.openLanguageSelection();
         }
         break;
      case 5:
         presenter = this.viewModel;
         if((presenter != null ? 1 : 0) != 0) {
            presenter.onSaveClick();
         }
      }

   }

   /**
    * Copies the flags and zeroes them under the lock, so a change that arrives during this pass
    * sets fresh bits and schedules another pass instead of being lost.
    */
   @Override
   protected void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      // Each variable is read once, so the whole pass works with one set of values even if a
      // setter runs meanwhile.
      EditCollectionContentAdapter contentAdapter = this.contentAdapter;
      TaggedUserListAdapter viewModel = this.taggedUserAdapter;
      EditCollectionViewModel presenter = this.viewModel;
      String title;
      BeforeTextChangeListener beforeTextListener;
      TextChangeListener textListener;
      String coverUrl;
      AfterTextChangeListener afterTextListener;
      boolean notificationEnabled;
      boolean publicCollection;
      String description;
      String languageName;
      // 831 is 512 | 256 | 63: the block runs when a full refresh, a new presenter or any of the
      // six LiveData bits is pending. Each inner mask is 768 plus one slot bit, for example 769
      // for the title. A local left at its default here is never applied, because the view update
      // below tests the same mask.
      if((dirtyFlags & 831L) != 0L) {
         if((dirtyFlags & 769L) != 0L) {
            LiveData titleData;
            if(presenter != null) {
               titleData = presenter.getCollectionNameLiveData();
            } else {
               titleData = null;
            }

            // Registers the slot-0 observer on this LiveData and drops any earlier registration,
            // including when titleData is null; later changes come back to onFieldChange as
            // localFieldId 0.
            updateLiveDataRegistration(0, titleData);
            if(titleData != null) {
               title = (String)titleData.getValue();
            } else {
               title = null;
            }
         } else {
            title = null;
         }

         if((dirtyFlags & 770L) != 0L) {
            LiveData notificationData;
            if(presenter != null) {
               notificationData = presenter.getAllowDownloadLiveData();
            } else {
               notificationData = null;
            }

            updateLiveDataRegistration(1, notificationData);
            // safeUnbox turns a null Boolean into false, so a missing LiveData or an unset value
            // unchecks checkBoxFirst.
            notificationEnabled = safeUnbox(notificationData != null ? (Boolean)notificationData.getValue() : null);
         } else {
            notificationEnabled = false;
         }

         // 768 means a new presenter or a full refresh. With a null presenter all three listeners
         // stay null, so inputFieldTwo's watcher carries only descriptionCallback.
         if((dirtyFlags & 768L) != 0L && presenter != null) {
            AfterTextChangeListener afterListener = this.mAfterTextListener;
            if(afterListener == null) {
               afterListener = new CollectionEditBinding.AfterTextChangeListener();
               this.mAfterTextListener = afterListener;
            }

            afterTextListener = afterListener.setViewModel(presenter);
            BeforeTextChangeListener beforeListener = this.mBeforeTextListener;
            if(beforeListener == null) {
               beforeListener = new CollectionEditBinding.BeforeTextChangeListener();
               this.mBeforeTextListener = beforeListener;
            }

            beforeTextListener = beforeListener.setViewModel(presenter);
            TextChangeListener onTextListener = this.mTextListener;
            if(onTextListener == null) {
               onTextListener = new CollectionEditBinding.TextChangeListener();
               this.mTextListener = onTextListener;
            }

            textListener = onTextListener.setViewModel(presenter);
         } else {
            textListener = null;
            afterTextListener = null;
            beforeTextListener = null;
         }

         if((dirtyFlags & 772L) != 0L) {
            LiveData descriptionData;
            if(presenter != null) {
               descriptionData = presenter.getSaveStatusLiveData();
            } else {
               descriptionData = null;
            }

            updateLiveDataRegistration(2, descriptionData);
            if(descriptionData != null) {
               description = (String)descriptionData.getValue();
            } else {
               description = null;
            }
         } else {
            description = null;
         }

         if((dirtyFlags & 776L) != 0L) {
            LiveData languageData;
            if(presenter != null) {
               languageData = presenter.getLanguageNameLiveData();
            } else {
               languageData = null;
            }

            updateLiveDataRegistration(3, languageData);
            if(languageData != null) {
               languageName = (String)languageData.getValue();
            } else {
               languageName = null;
            }
         } else {
            languageName = null;
         }

         // The cover string comes from getSuggestionsLiveData and is passed to
         // PostCollectionViewModel.loadImage below.
         if((dirtyFlags & 784L) != 0L) {
            LiveData coverData;
            if(presenter != null) {
               coverData = presenter.getSuggestionsLiveData();
            } else {
               coverData = null;
            }

            updateLiveDataRegistration(4, coverData);
            if(coverData != null) {
               coverUrl = (String)coverData.getValue();
            } else {
               coverUrl = null;
            }
         } else {
            coverUrl = null;
         }

         if((dirtyFlags & 800L) != 0L) {
            LiveData publicData;
            if(presenter != null) {
               publicData = presenter.getPrivateLiveData();
            } else {
               publicData = null;
            }

            updateLiveDataRegistration(5, publicData);
            // This uses the same null-to-false rule as slot 1. The value drives checkBoxSecond,
            // whose inverse listener writes back into this same LiveData.
            publicCollection = safeUnbox(publicData != null ? (Boolean)publicData.getValue() : null);
         } else {
            publicCollection = false;
         }
      } else {
         // No presenter, full-refresh or LiveData bit is pending: every guarded update that would
         // use these defaults is skipped.
         coverUrl = null;
         description = null;
         languageName = null;
         title = null;
         publicCollection = false;
         textListener = null;
         afterTextListener = null;
         notificationEnabled = false;
         beforeTextListener = null;
      }

      // Only a full refresh attaches the click listeners and the checkbox and title inverse
      // listeners. A presenter change does not need this block, because the listeners look up
      // viewModel when they fire.
      if((dirtyFlags & 512L) != 0L) {
         this.headerLayout.setOnClickListener(this.clickListener5);
         // With a null change listener, each user toggle goes only to checkedCallback.
         CompoundButtonBindingAdapter.setListeners(this.checkBoxSecond, null, this.checkedCallback);
         TextViewBindingAdapter.setTextWatcher(this.inputFieldOne, null, null, null, this.titleCallback);
         this.footerTitle.setOnClickListener(this.clickListener2);
         this.linearLayout.setOnClickListener(this.clickListener4);
         this.tertiaryIcon.setOnClickListener(this.clickListener1);
         this.textThree.setOnClickListener(this.clickListener3);
      }

      if((dirtyFlags & 770L) != 0L) {
         CompoundButtonBindingAdapter.setChecked(this.checkBoxFirst, notificationEnabled);
      }

      if((dirtyFlags & 800L) != 0L) {
         CompoundButtonBindingAdapter.setChecked(this.checkBoxSecond, publicCollection);
      }

      if((dirtyFlags & 769L) != 0L) {
         TextViewBindingAdapter.setText(this.inputFieldOne, title);
      }

      if((dirtyFlags & 784L) != 0L) {
         // loadImage receives the cover string as is, which is null when there is no presenter or
         // no LiveData.
         PostCollectionViewModel.loadImage(this.footerIcon, coverUrl);
      }

      // 576 is 512 | 64. Example: setListener sets 64; 64 & 576 is non-zero, so listView gets the
      // adapter, while 64 & 831 is zero, so no LiveData is re-read.
      if((dirtyFlags & 576L) != 0L) {
         this.listView.setAdapter(contentAdapter);
      }

      if((dirtyFlags & 772L) != 0L) {
         TextViewBindingAdapter.setText(this.inputFieldTwo, description);
      }

      if((dirtyFlags & 768L) != 0L) {
         // This runs after the description text update above. The watcher is replaced whole on
         // each presenter change or full refresh, pairing the current presenter's holders with
         // descriptionCallback.
         TextViewBindingAdapter.setTextWatcher(this.inputFieldTwo, beforeTextListener, textListener, afterTextListener, this.descriptionCallback);
      }

      if((dirtyFlags & 776L) != 0L) {
         TextViewBindingAdapter.setText(this.textTwo, languageName);
      }

      // 640 is 512 | 128, so recyclerTwo gets the tagged-user adapter on a full refresh or after
      // setTaggedUserAdapter.
      if((dirtyFlags & 640L) != 0L) {
         this.recyclerTwo.setAdapter(viewModel);
      }

   }

   @Override
   public boolean hasPendingBindings() {
      // Returns true while any bit is set, including bits whose work no block in executeBindings
      // performs.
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
         // This assigns rather than ORs. 512 is part of every mask executeBindings tests, so it
         // covers all the other bits.
         this.mDirtyFlags = 512L;
      }

      this.requestRebind();
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      // Ids 6, 11 and 17 match the ids the setters pass to notifyPropertyChanged. Any other id
      // returns false, telling the caller this layout has no such variable; a wrong object type
      // fails at the cast.
      boolean variableSet = true;
      if(6 == variableId) {
         this.setListener((EditCollectionContentAdapter)variable);
      } else if(11 == variableId) {
         this.setViewModel((EditCollectionViewModel)variable);
      } else if(17 == variableId) {
         this.setTaggedUserAdapter((TaggedUserListAdapter)variable);
      } else {
         variableSet = false;
      }

      return variableSet;
   }

   /**
    * Routes an observer callback by slot number, the same number passed to
    * updateLiveDataRegistration. The result tells the base class whether a rebind is needed.
    */
   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      boolean changed;
      switch(localFieldId) {
      case 0:
         changed = this.onChangeTitle((MutableLiveData)object, fieldId);
         break;
      case 1:
         changed = this.onChangeNotificationEnabled((MutableLiveData)object, fieldId);
         break;
      case 2:
         changed = this.onChangeDescription((MutableLiveData)object, fieldId);
         break;
      case 3:
         changed = this.onChangeLanguageName((MutableLiveData)object, fieldId);
         break;
      case 4:
         changed = this.onChangeCoverUrl((MutableLiveData)object, fieldId);
         break;
      case 5:
         changed = this.onChangePublicCollection((MutableLiveData)object, fieldId);
         break;
      default:
         changed = false;
      }

      return changed;
   }

   /**
    * Holds the presenter so that one listener object can be kept while the presenter changes; each
    * edit of inputFieldTwo ends in onEditorTextChanged.
    */
   public static class AfterTextChangeListener implements TextViewBindingAdapter.AfterTextChanged {
      private EditCollectionViewModel value;

      /**
       * Returns null for a null presenter, so the binding adapter is handed no callback at all
       * rather than a holder without a target.
       */
      public AfterTextChangeListener setViewModel(EditCollectionViewModel presenter) {
         this.value = presenter;
         AfterTextChangeListener listener;
         if(presenter == null) {
            listener = null;
         } else {
            listener = this;
         }

         return listener;
      }

      @Override
      public void afterTextChanged(Editable editable) {
         this.value.onEditorTextChanged(editable);
      }
   }

   /**
    * Same holder pattern for before-change events, passing start, count and after unchanged to
    * saveBeforeText.
    */
   public static class BeforeTextChangeListener implements TextViewBindingAdapter.BeforeTextChanged {
      private EditCollectionViewModel value;

      public BeforeTextChangeListener setViewModel(EditCollectionViewModel presenter) {
         this.value = presenter;
         BeforeTextChangeListener listener;
         if(presenter == null) {
            listener = null;
         } else {
            listener = this;
         }

         return listener;
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
         this.value.saveBeforeText(text, start, count, after);
      }
   }

   /**
    * Same holder pattern for in-progress changes, passing start, before and count unchanged to
    * onHashTagTextChanged.
    */
   public static class TextChangeListener implements TextViewBindingAdapter.OnTextChanged {
      private EditCollectionViewModel value;

      public TextChangeListener setViewModel(EditCollectionViewModel presenter) {
         this.value = presenter;
         TextChangeListener listener;
         if(presenter == null) {
            listener = null;
         } else {
            listener = this;
         }

         return listener;
      }

      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
         this.value.onHashTagTextChanged(text, start, before, count);
      }
   }
}
