/*
 * Binds a login-style layout to a MusicCampaignViewModel and turns clicks on five views into calls
 * on that model. The constructor maps 31 views into an array, passes most of them to the
 * EditorLayoutBinding parent and keeps the root layout itself. It also creates one ClickHandler
 * per clickable view, with ids 1 to 5. executeBindings attaches those handlers on a full
 * invalidate. onClick, this class's ClickHandler.ClickCallback method, then routes each source id
 * to a different model method and reads the model only at click time.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import callback.ClickHandler;

import com.jet.wakau.R;

import app.viewmodel.MusicCampaignViewModel;

public class MobileLoginBinding extends EditorLayoutBinding implements ClickHandler.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Ids that have no binding role take slots 6 to 30. Slots 0 to 5 are left for the root and
        // the views found by tag, which gives the 31-slot array passed to mapBindings.
        sViewsWithIds.put(R.id.topGuideline, 6);
        sViewsWithIds.put(R.id.scrollView, 7);
        sViewsWithIds.put(R.id.ivBheemLogo, 8);
        sViewsWithIds.put(R.id.ivWakauLogo, 9);
        sViewsWithIds.put(R.id.ivPersonalizedSong, 10);
        sViewsWithIds.put(R.id.ivBheem, 11);
        sViewsWithIds.put(R.id.playerCardView, 12);
        sViewsWithIds.put(R.id.tvPlaySong, 13);
        sViewsWithIds.put(R.id.ivSeekbar, 14);
        sViewsWithIds.put(R.id.personalizedCardView, 15);
        sViewsWithIds.put(R.id.tvPersonalizedNameLabel, 16);
        sViewsWithIds.put(R.id.etPersonalizedName, 17);
        sViewsWithIds.put(R.id.tvLimitError, 18);
        sViewsWithIds.put(R.id.tvError, 19);
        sViewsWithIds.put(R.id.tvNote, 20);
        sViewsWithIds.put(R.id.viewMobile, 21);
        sViewsWithIds.put(R.id.tv_country_short_code, 22);
        sViewsWithIds.put(R.id.edt_mobile, 23);
        sViewsWithIds.put(R.id.tvMobileError, 24);
        sViewsWithIds.put(R.id.whatsapp_layout, 25);
        sViewsWithIds.put(R.id.cbUpdates, 26);
        sViewsWithIds.put(R.id.whats_consent_text, 27);
        sViewsWithIds.put(R.id.ivBheemBackground, 28);
        sViewsWithIds.put(R.id.progress_bar, 29);
        sViewsWithIds.put(R.id.loading_lottie, 30);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mobileLayout;
    /**
     * Each listener is built once in the constructor and reused on every rebind; the number in
     * each name is the source id given to its ClickHandler.
     */
    private final android.view.View.OnClickListener callback5;
    private final android.view.View.OnClickListener callback4;
    private final android.view.View.OnClickListener callback2;
    private final android.view.View.OnClickListener callback3;
    private final android.view.View.OnClickListener callback1;
    // dirty flag
    private long dirtyFlags = -1L;

    public MobileLoginBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private MobileLoginBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[26]
            , (android.widget.EditText) bindings[23]
            , (android.widget.EditText) bindings[17]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.SeekBar) bindings[14]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[9]
            , (com.airbnb.lottie.LottieAnimationView) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ScrollView) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[13]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.TextView) bindings[27]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
            );
        // Tags on the bound views are cleared once mapBindings has used them; the root layout gets
        // the same treatment after it is stored.
        this.closeButton.setTag(null);
        this.moreButton.setTag(null);
        this.muteButton.setTag(null);
        this.mobileLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mobileLayout.setTag(null);
        this.tabsLayout.setTag(null);
        this.imageView.setTag(null);
        setRootTag(root);
        // listeners
        this.callback5 = new ClickHandler(this, 5);
        this.callback4 = new ClickHandler(this, 4);
        this.callback2 = new ClickHandler(this, 2);
        this.callback3 = new ClickHandler(this, 3);
        this.callback1 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only bit 0x2 is set here, and it is the bit executeBindings tests, so a full
            // invalidate is what attaches the listeners.
            dirtyFlags = 2;
        }
        requestRebind();
    }



    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 23 selects the view model; any other id returns false.
        if (23 == variableId) {
            setViewModel((MusicCampaignViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch  (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public void setViewModel(@Nullable MusicCampaignViewModel ViewModel) {
        // This sets bit 0x1, which executeBindings does not test. The new model still takes effect
        // because onClick reads this field on every click.
        this.model = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and cleared together under the lock, so a change that lands mid-pass
            // schedules another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // callback1 goes to closeButton, callback2 to moreButton, callback3 to muteButton,
            // callback4 to tabsLayout and callback5 to imageView; this fixes which view each
            // source id in onClick stands for.
            this.closeButton.setOnClickListener(callback1);
            this.moreButton.setOnClickListener(callback2);
            this.muteButton.setOnClickListener(callback3);
            this.tabsLayout.setOnClickListener(callback4);
            this.imageView.setOnClickListener(callback5);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model
        MusicCampaignViewModel model = this.model;
        // model != null
        boolean modelJavaLangObjectNull = false;



        // The model was copied to a local before this switch, so a concurrent setViewModel cannot
        // change it between the null check and the call. With no model, or with a source id
        // outside 1 to 5, the click does nothing.
        switch(sourceId) {
            // Id 1, from closeButton, calls notifyCampaignStart.
            case 1: {

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {



                    model.notifyCampaignStart();
                }
                break;
            }
            // Id 2, from moreButton, calls notifyDownloadStarted.
            case 2: {

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {



                    model.notifyDownloadStarted();
                }
                break;
            }
            // Id 3, from muteButton, calls notifyShareFailed.
            case 3: {

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {



                    model.notifyShareFailed();
                }
                break;
            }
            // Id 4, from tabsLayout, calls notifyShareSuccess.
            case 4: {

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {



                    model.notifyShareSuccess();
                }
                break;
            }
            // Id 5, from imageView, calls notifyDownloadFailed.
            case 5: {

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {



                    model.notifyDownloadFailed();
                }
                break;
            }
        }
    }
}
