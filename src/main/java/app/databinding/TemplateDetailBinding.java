/*
 * Data binding for a template detail screen that holds an adapter variable and a view-model
 * variable and records which one changed as bits in pendingFlags. Setters only mark a flag and
 * request a rebind. The view work happens later in executeBindings, which reads and clears the
 * flags under the object's lock and applies only the affected updates. The adapter goes to the
 * view pager, and four text views get numbered ClickHandler listeners that route back into
 * onClick, which forwards to the current view model.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;

import app.adapters.GalleryCollectionPostAdapter;
import callback.ClickHandler;
import app.collection.CollectionCarouselViewModel;
import com.jet.wakau.R;

public class TemplateDetailBinding extends ScreenBinding implements ClickHandler.ClickCallback {
    /**
     * This layout has no included layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    // Maps view ids without a binding expression to their index in the bound views array
    private static final SparseIntArray idIndexMap;
    /**
     * Each listener is a ClickHandler built once in the constructor and attached only on a full
     * rebind.
     */
    private final View.OnClickListener playClickListener;
    private final View.OnClickListener useTemplateClickListener;
    private final View.OnClickListener backClickListener;
    private final View.OnClickListener shareClickListener;
    private final ConstraintLayout rootLayout;
    // Dirty bits: 1 = adapter changed, 2 = view model changed, 4 = full rebind
    private long pendingFlags;

    public TemplateDetailBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects 23 views into an array. Slots 6 to 22 are found through idIndexMap
        // and slots 0 to 5 through the layout tags cleared in the private constructor, which then
        // casts each slot.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 23, includedLayouts, idIndexMap));
    }

    private TemplateDetailBinding(DataBindingComponent bindingComponent, View mainView, Object[] objects) {
        // Slot positions must match the order the superclass constructor expects; a wrong index
        // would fail with a ClassCastException or bind the wrong view.
        super(bindingComponent, mainView, 0, (ConstraintLayout) objects[14], (ImageView) objects[8], (ViewPager2) objects[1], (ConstraintLayout) objects[7], (LottieAnimationView) objects[22], (ConstraintLayout) objects[20], (ConstraintLayout) objects[16], (ImageView) objects[10], (TextView) objects[17], (TextView) objects[21], (CardView) objects[15], (ConstraintLayout) objects[6], (TextView) objects[3], (TextView) objects[5], (TextView) objects[2], (TextView) objects[4], (TextView) objects[9], (LottieAnimationView) objects[18], (ProgressBar) objects[19], (TextView) objects[12], (TextView) objects[13], (ConstraintLayout) objects[11]);
        // Set to all bits here, then replaced by invalidateAll at the end of this constructor.
        this.pendingFlags = -1;
        // Clears the tags that mapBindings used to locate these views.
        this.viewPager.setTag(null);
        this.rootLayout = (ConstraintLayout) objects[0];
        this.rootLayout.setTag(null);
        this.actionText.setTag(null);
        this.countText.setTag(null);
        this.timeText.setTag(null);
        this.statusText.setTag(null);
        this.setRootTag(mainView);
        // The number given to each handler matches a case in onClick. For example, the play
        // listener carries 1, which opens the sticker editor.
        this.useTemplateClickListener = new ClickHandler(this, 3);
        this.playClickListener = new ClickHandler(this, 1);
        this.shareClickListener = new ClickHandler(this, 4);
        this.backClickListener = new ClickHandler(this, 2);
        // Schedules the first full rebind, which sets the adapter and attaches the four listeners.
        this.invalidateAll();
    }

    @Override
    public void setTemplate(GalleryCollectionPostAdapter template) {
        this.mTemplate = template;
        synchronized (this) {
            this.pendingFlags |= 1;
        }
        this.notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void setUser(CollectionCarouselViewModel user) {
        this.mUser = user;
        synchronized (this) {
            this.pendingFlags |= 2;
        }
        this.notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // Each case reads mUser at click time and does nothing if no view model is set; a source
        // id with no case is ignored.
        switch (sourceId) {
            case 1: {
                CollectionCarouselViewModel user = this.mUser;
                if (user != null) {
                    user.openStickerEditor();
                }
                break;
            }
            case 2: {
                CollectionCarouselViewModel user = this.mUser;
                if (user != null) {
                    user.emitActionEvent();
                }
                break;
            }
            case 3: {
                CollectionCarouselViewModel user = this.mUser;
                if (user != null) {
                    user.openTrimEditor();
                }
                break;
            }
            case 4: {
                CollectionCarouselViewModel user = this.mUser;
                if (user != null) {
                    user.onPostClicked();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long pendingFlags;
        GalleryCollectionPostAdapter template;
        synchronized (this) {
            // Snapshotting and clearing under the lock means flags set by another thread during
            // the view work stay pending for the next pass.
            pendingFlags = this.pendingFlags;
            this.pendingFlags = 0;
        }
        template = this.mTemplate;
        // Mask 5 covers an adapter change (1) and a full rebind (4). Flags of 4 after
        // invalidateAll or 1 after setTemplate both set the adapter, while flags of 2 after
        // setUser alone skip this.
        if ((pendingFlags & 5) != 0) {
            this.viewPager.setAdapter(template);
        }
        // The listeners never change, so they are attached only on a full rebind.
        if ((pendingFlags & 4) != 0) {
            this.actionText.setOnClickListener(this.backClickListener);
            this.countText.setOnClickListener(this.shareClickListener);
            this.timeText.setOnClickListener(this.playClickListener);
            this.statusText.setOnClickListener(this.useTemplateClickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.pendingFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, dropping bits 1 and 2. Bit 4 alone already makes
            // executeBindings set the adapter, and bit 2 is never read there.
            this.pendingFlags = 4;
        }
        this.requestRebind();
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any id other than 13 or 23; a value of the wrong type fails the cast
        // with a ClassCastException.
        boolean variableSet = true;
        if (13 == variableId) {
            setTemplate((GalleryCollectionPostAdapter) variable);
        } else if (23 == variableId) {
            setUser((CollectionCarouselViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, since 0 is passed as the field count to super, so
        // there are no field changes to handle.
        return false;
    }

    static {
        (idIndexMap = new SparseIntArray()).put(R.id.toolbar_layout, 6);
        // Slots 6 to 22 are views located by id; slots 0 to 5 are filled through layout tags
        // instead.
        TemplateDetailBinding.idIndexMap.put(R.id.count_layout, 7);
        TemplateDetailBinding.idIndexMap.put(R.id.back_button, 8);
        TemplateDetailBinding.idIndexMap.put(R.id.video_counts, 9);
        TemplateDetailBinding.idIndexMap.put(R.id.plus_button, 10);
        TemplateDetailBinding.idIndexMap.put(R.id.view_video, 11);
        TemplateDetailBinding.idIndexMap.put(R.id.video_length_warning, 12);
        TemplateDetailBinding.idIndexMap.put(R.id.video_min_length_warning, 13);
        TemplateDetailBinding.idIndexMap.put(R.id.action_layout, 14);
        TemplateDetailBinding.idIndexMap.put(R.id.previewCardView, 15);
        TemplateDetailBinding.idIndexMap.put(R.id.loading_progress_layout, 16);
        TemplateDetailBinding.idIndexMap.put(R.id.popup_text, 17);
        TemplateDetailBinding.idIndexMap.put(R.id.video_create_animation, 18);
        TemplateDetailBinding.idIndexMap.put(R.id.video_creation_progress, 19);
        TemplateDetailBinding.idIndexMap.put(R.id.loadingLottieLayout, 20);
        TemplateDetailBinding.idIndexMap.put(R.id.popup_text_msg, 21);
        TemplateDetailBinding.idIndexMap.put(R.id.loadingLottie, 22);
    }
}
