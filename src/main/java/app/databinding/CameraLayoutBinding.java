/*
 * Binds the camera screen's layout to a CameraActivityViewModel, turning view clicks into view
 * model calls. The public constructor has mapBindings fill 128 slots: slots 50 to 127 by resource
 * id through VIEW_IDS, slot 49 with the included layout's binding, and the others by tag. The
 * private constructor passes them to the superclass, creates 48 numbered ClickHandler listeners
 * and marks everything dirty. The next executeBindings sees the full-rebind bit and attaches each
 * listener to one view, so each click comes back through onClick as a number and becomes one call.
 * invalidateAll, setViewModel and included-layout changes set bits in mDirtyFlags under the lock,
 * and executeBindings reads and clears them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import callback.ClickHandler;

import com.airbnb.lottie.LottieAnimationView;
import com.jet.wakau.R;
import com.veltatix.base.view.MSLiveWindow;
import com.veltatix.base.view.MSLiveWindowExt;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import de.hdodenhof.circleimageview.CircleImageView;

import in.weldalix.vi_tok.customview.WaveLoadingView;
import in.weldalix.vi_tok.videoedit.SegmentedProgressBar;

import app.viewmodel.CameraActivityViewModel;

/**
 * Implementing ClickHandler.ClickCallback lets each ClickHandler built in the constructor hand its
 * click back to this object's onClick, so every listener in the layout funnels through one switch.
 */
public class CameraLayoutBinding extends CameraActivityBinding  implements ClickHandler.ClickCallback{

    /**
     * Describes the one included layout: the slot that hosts it, the slot that receives its
     * binding and the layout resource it inflates from. It is built once and shared by every
     * instance through the public constructor.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    /**
     * Keys are resource ids from R.id and values are array slots. If a key's view is absent from
     * the inflated layout, its array entry stays null, and the constructor then passes null to the
     * superclass for that argument.
     */
    private static final SparseIntArray VIEW_IDS;
    static {
        // 128 is the length of the bindings array, one slot per index 0 to 127. It must equal the
        // count passed to mapBindings, and it must grow if a view is added past index 127.
        INCLUDES = new ViewDataBinding.IncludedLayouts(128);
        // The view at index 43 hosts the included layout. Its binding lands at index 49, which the
        // constructor casts to RelativeMenuBinding, so both indices must stay in step with the
        // constructor.
        INCLUDES.setIncludes(
                43,
                new String[] {"wk_camera_bottom_navigation"},
                new int[] {49},
                new int[] {R.layout.wk_camera_bottom_navigation});
        // Views 50 to 127 are found by resource id rather than by tag. Each value here is the slot
        // the constructor reads for that view, so a renumbered entry hands the wrong view to the
        // superclass.
        VIEW_IDS = new SparseIntArray();
        // Slots 50 to 53 hold four Guideline views. The constructor casts slots 53, 51, 52 and 50
        // to Guideline, so these four ids must keep naming Guideline elements.
        VIEW_IDS.put(R.id.topGuideline, 50);
        VIEW_IDS.put(R.id.separatorGuideline, 51);
        VIEW_IDS.put(R.id.sideLayoutBottomGuideline, 52);
        VIEW_IDS.put(R.id.liveWindowGuideline, 53);
        // Slot 54 is cast to TextView in the constructor, so the view with id timer must be a
        // TextView or a subclass of it, or construction fails with a ClassCastException.
        VIEW_IDS.put(R.id.timer, 54);
        VIEW_IDS.put(R.id.tvGestureAnimation, 55);
        VIEW_IDS.put(R.id.ivinfo, 56);
        VIEW_IDS.put(R.id.tvAssetsName, 57);
        VIEW_IDS.put(R.id.videoProgressbar, 58);
        VIEW_IDS.put(R.id.toggleLayout, 59);
        VIEW_IDS.put(R.id.sideLayout, 60);
        VIEW_IDS.put(R.id.sideBlankLayout, 61);
        VIEW_IDS.put(R.id.ivFlipCameraBlank, 62);
        VIEW_IDS.put(R.id.tvFlipCameraBlank, 63);
        VIEW_IDS.put(R.id.ivFlashLightBlank, 64);
        VIEW_IDS.put(R.id.tvFlashLightBlank, 65);
        VIEW_IDS.put(R.id.ivBeautifyBlank, 66);
        VIEW_IDS.put(R.id.tvBeautifyBlank, 67);
        VIEW_IDS.put(R.id.ivBackgroundBlank, 68);
        VIEW_IDS.put(R.id.tvBackgroundBlank, 69);
        VIEW_IDS.put(R.id.ivLengthBlank, 70);
        VIEW_IDS.put(R.id.tvLengthBlank, 71);
        // Slots 72 and 90 are the two RecyclerView entries from this table, and the constructor
        // passes slot 90 ahead of slot 72. Because both casts are to RecyclerView, swapping them
        // would still compile but would hand each superclass field the other list.
        VIEW_IDS.put(R.id.lengthRecyclerviewBlank, 72);
        VIEW_IDS.put(R.id.viewSpeedOptionn, 73);
        VIEW_IDS.put(R.id.tvSpeedBlank, 74);
        VIEW_IDS.put(R.id.ivTimerBlank, 75);
        VIEW_IDS.put(R.id.tvTimerBlank, 76);
        VIEW_IDS.put(R.id.llSideLayout, 77);
        VIEW_IDS.put(R.id.ivFlipCamera, 78);
        VIEW_IDS.put(R.id.tvFlipCamera, 79);
        VIEW_IDS.put(R.id.ivFlashLight, 80);
        VIEW_IDS.put(R.id.tvFlashLight, 81);
        VIEW_IDS.put(R.id.ivBeautify, 82);
        VIEW_IDS.put(R.id.tvBeautify, 83);
        VIEW_IDS.put(R.id.ivBackground, 84);
        VIEW_IDS.put(R.id.tvBackground, 85);
        VIEW_IDS.put(R.id.ivGallery, 86);
        VIEW_IDS.put(R.id.tvGallery, 87);
        VIEW_IDS.put(R.id.ivLength, 88);
        VIEW_IDS.put(R.id.tvLength, 89);
        VIEW_IDS.put(R.id.lengthRecyclerview, 90);
        VIEW_IDS.put(R.id.ivSpeed, 91);
        VIEW_IDS.put(R.id.tvSpeed, 92);
        VIEW_IDS.put(R.id.ivTimer, 93);
        VIEW_IDS.put(R.id.tvTimer, 94);
        VIEW_IDS.put(R.id.cameraOptionsLayout, 95);
        VIEW_IDS.put(R.id.tvFlipCameraLabel, 96);
        VIEW_IDS.put(R.id.ivDummyFlash, 97);
        VIEW_IDS.put(R.id.tvFlashLabel, 98);
        VIEW_IDS.put(R.id.ivDummyBeauty, 99);
        VIEW_IDS.put(R.id.tvBeautyLabel, 100);
        VIEW_IDS.put(R.id.ivDummyBackground, 101);
        VIEW_IDS.put(R.id.tvBackgroundLabel, 102);
        // Slot 103 is the third argument the constructor passes, ahead of slots with lower
        // numbers. The superclass parameter order therefore does not follow slot numbers, and each
        // position has to be checked against the superclass parameter list one by one.
        VIEW_IDS.put(R.id.backgroundGallLayoutBlank, 103);
        VIEW_IDS.put(R.id.tvBackgroundGBlank, 104);
        VIEW_IDS.put(R.id.ivDummySpeed, 105);
        VIEW_IDS.put(R.id.viewGalleryDummy, 106);
        VIEW_IDS.put(R.id.ivGalleryDummy, 107);
        VIEW_IDS.put(R.id.tvGalleryDummy, 108);
        VIEW_IDS.put(R.id.tvSpeedLabel, 109);
        // Slot 110 is cast to ImageView, while slot 111 on the next line is cast to TextView.
        // Despite their similar ids, the two views must be of those different types in the layout.
        VIEW_IDS.put(R.id.ivDummyExpand2, 110);
        VIEW_IDS.put(R.id.ivDummyExpand3, 111);
        VIEW_IDS.put(R.id.tvTimerLabel, 112);
        VIEW_IDS.put(R.id.ivFavEffect, 113);
        // Slot 114 is cast to CircleImageView and slot 115 to DiscreteScrollView. The layout must
        // declare these widget types, or subclasses of them, for the ids main_circle and
        // newcarouse.
        VIEW_IDS.put(R.id.main_circle, 114);
        VIEW_IDS.put(R.id.newcarouse, 115);
        VIEW_IDS.put(R.id.tvCaptureImage, 116);
        VIEW_IDS.put(R.id.progressBar, 117);
        VIEW_IDS.put(R.id.waveLoadingView, 118);
        VIEW_IDS.put(R.id.tvVideoCount, 119);
        VIEW_IDS.put(R.id.recentEffectsLayout, 120);
        VIEW_IDS.put(R.id.ivRecentEffects, 121);
        VIEW_IDS.put(R.id.tvUndo, 122);
        VIEW_IDS.put(R.id.tvPreview, 123);
        VIEW_IDS.put(R.id.separator, 124);
        VIEW_IDS.put(R.id.card_item, 125);
        VIEW_IDS.put(R.id.rvEffects, 126);
        // Slot 127 is the highest index the 128-slot array can hold. It is cast to
        // ConstraintLayout and passed last to the superclass.
        VIEW_IDS.put(R.id.soundLayout, 127);
    }

    // Dirty flag bits: 1 = included layout changed, 4 = view model set, 8 = full rebind.
    private  long mDirtyFlags = -1L;
    /**
     * The layout's root view, taken from slot 0. This field is declared in this class rather than
     * the superclass, so it can only be assigned after super returns. It receives handler 1, whose
     * case calls doNothing.
     */
    private final ConstraintLayout rootLayout;
    /**
     * Each listener is built once in the constructor and reused on every full rebind. Its number
     * is the source id that onClick switches on.
     */
    private final View.OnClickListener callback19;
    private final View.OnClickListener callback31;
    private final View.OnClickListener callback7;
    private final View.OnClickListener callback35;
    private final View.OnClickListener callback47;
    private final View.OnClickListener callback22;
    private final View.OnClickListener callback34;
    private final View.OnClickListener callback8;
    private final View.OnClickListener callback20;
    private final View.OnClickListener callback48;
    private final View.OnClickListener callback24;
    private final View.OnClickListener callback36;
    private final View.OnClickListener callback1;
    private final View.OnClickListener callback23;
    private final View.OnClickListener callback41;
    private final View.OnClickListener callback17;
    private final View.OnClickListener callback29;
    private final View.OnClickListener callback5;
    private final View.OnClickListener callback44;
    private final View.OnClickListener callback32;
    private final View.OnClickListener callback30;
    private final View.OnClickListener callback6;
    private final View.OnClickListener callback18;
    private final View.OnClickListener callback46;
    private final View.OnClickListener callback33;
    private final View.OnClickListener callback45;
    private final View.OnClickListener callback39;
    private final View.OnClickListener callback15;
    private final View.OnClickListener callback27;
    private final View.OnClickListener callback3;
    private final View.OnClickListener callback11;
    private final View.OnClickListener callback42;
    private final View.OnClickListener callback28;
    private final View.OnClickListener callback40;
    private final View.OnClickListener callback4;
    private final View.OnClickListener callback16;
    private final View.OnClickListener callback43;
    private final View.OnClickListener callback9;
    private final View.OnClickListener callback37;
    private final View.OnClickListener callback13;
    private final View.OnClickListener callback25;
    private final View.OnClickListener callback21;
    private final View.OnClickListener callback12;
    private final View.OnClickListener callback26;
    private final View.OnClickListener callback38;
    private final View.OnClickListener callback2;
    private final View.OnClickListener callback14;
    private final View.OnClickListener callback10;

    /**
     * Resolves all 128 views once, then delegates. The array is not kept after construction.
     */
    public CameraLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Passing INCLUDES and VIEW_IDS here makes mapBindings place views at the slot numbers the
        // private constructor reads. Class initialization runs the static block that fills them
        // before any constructor runs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 128, INCLUDES, VIEW_IDS));
    }
    /**
     * Receives the filled array and does all the wiring. Being private, it is reached only through
     * the public constructor, so the array always comes from mapBindings with the tables above.
     */
    private CameraLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields; it must match the cases in
        // onFieldChange, where local field 0 is the included layout. Each cast must match the view
        // type the layout declares for that slot, or construction throws a ClassCastException. The
        // argument order must follow the superclass constructor's parameters, which the compiler
        // checks only by type.
        super(bindingComponent, root, 1
                , (RelativeLayout) bindings[37]
                , (LottieAnimationView) bindings[9]
                , (ConstraintLayout) bindings[103]
                , (ConstraintLayout) bindings[14]
                , (ConstraintLayout) bindings[25]
                , (ConstraintLayout) bindings[13]
                , (RelativeMenuBinding) bindings[49]
                , (ConstraintLayout) bindings[43]
                , (LinearLayoutCompat) bindings[95]
                , (CardView) bindings[125]
                , (LinearLayout) bindings[48]
                , (LinearLayout) bindings[46]
                , (ConstraintLayout) bindings[24]
                , (ConstraintLayout) bindings[12]
                , (ConstraintLayout) bindings[23]
                , (ConstraintLayout) bindings[11]
                , (ConstraintLayout) bindings[44]
                , (CircleImageView) bindings[10]
                , (ImageView) bindings[84]
                , (ImageView) bindings[68]
                , (ImageView) bindings[82]
                , (ImageView) bindings[66]
                , (ImageView) bindings[4]
                , (ImageView) bindings[6]
                , (ImageView) bindings[40]
                , (ImageView) bindings[101]
                , (ImageView) bindings[99]
                , (ImageView) bindings[110]
                , (TextView) bindings[111]
                , (ImageView) bindings[97]
                , (ImageView) bindings[105]
                , (ImageView) bindings[31]
                , (ImageView) bindings[22]
                , (ImageView) bindings[113]
                , (ImageView) bindings[42]
                , (ImageView) bindings[80]
                , (ImageView) bindings[64]
                , (ImageView) bindings[78]
                , (ImageView) bindings[62]
                , (ImageView) bindings[86]
                , (ImageView) bindings[107]
                , (ImageView) bindings[88]
                , (ImageView) bindings[70]
                , (ImageView) bindings[121]
                , (CircleImageView) bindings[38]
                , (ImageView) bindings[91]
                , (ImageView) bindings[34]
                , (ImageView) bindings[18]
                , (ImageView) bindings[35]
                , (ImageView) bindings[19]
                , (ImageView) bindings[36]
                , (ImageView) bindings[20]
                , (ImageView) bindings[33]
                , (ImageView) bindings[17]
                , (ImageView) bindings[93]
                , (ImageView) bindings[75]
                , (ImageView) bindings[56]
                , (ConstraintLayout) bindings[28]
                , (ConstraintLayout) bindings[15]
                , (RecyclerView) bindings[90]
                , (RecyclerView) bindings[72]
                , (Guideline) bindings[53]
                , (LinearLayout) bindings[45]
                , (LinearLayoutCompat) bindings[77]
                , (MSLiveWindow) bindings[2]
                , (MSLiveWindowExt) bindings[3]
                , (CircleImageView) bindings[114]
                , (DiscreteScrollView) bindings[115]
                , (CardView) bindings[41]
                , (LottieAnimationView) bindings[117]
                , (ConstraintLayout) bindings[120]
                , (CardView) bindings[1]
                , (RecyclerView) bindings[126]
                , (View) bindings[124]
                , (Guideline) bindings[51]
                , (ConstraintLayout) bindings[5]
                , (LinearLayoutCompat) bindings[61]
                , (ConstraintLayout) bindings[60]
                , (Guideline) bindings[52]
                , (LinearLayout) bindings[47]
                , (ConstraintLayout) bindings[29]
                , (ConstraintLayout) bindings[16]
                , (TextView) bindings[54]
                , (ConstraintLayout) bindings[30]
                , (ConstraintLayout) bindings[21]
                , (ConstraintLayout) bindings[59]
                , (Guideline) bindings[50]
                , (TextView) bindings[57]
                , (TextView) bindings[85]
                , (TextView) bindings[69]
                , (TextView) bindings[104]
                , (TextView) bindings[102]
                , (TextView) bindings[83]
                , (TextView) bindings[67]
                , (TextView) bindings[100]
                , (TextView) bindings[116]
                , (TextView) bindings[98]
                , (TextView) bindings[81]
                , (TextView) bindings[65]
                , (TextView) bindings[79]
                , (TextView) bindings[63]
                , (TextView) bindings[96]
                , (TextView) bindings[87]
                , (TextView) bindings[108]
                , (TextView) bindings[55]
                , (TextView) bindings[89]
                , (TextView) bindings[71]
                , (TextView) bindings[8]
                , (ImageView) bindings[123]
                , (TextView) bindings[92]
                , (TextView) bindings[74]
                , (TextView) bindings[109]
                , (TextView) bindings[94]
                , (TextView) bindings[76]
                , (TextView) bindings[112]
                , (TextView) bindings[122]
                , (TextView) bindings[7]
                , (TextView) bindings[119]
                , (CardView) bindings[39]
                , (SegmentedProgressBar) bindings[58]
                , (ConstraintLayout) bindings[26]
                , (ConstraintLayout) bindings[27]
                , (ConstraintLayout) bindings[106]
                , (LinearLayoutCompat) bindings[32]
                , (LinearLayoutCompat) bindings[73]
                , (WaveLoadingView) bindings[118]
                , (ConstraintLayout) bindings[127]
        );
        // Views found by tag get their tag reset here, so the lookup tag does not stay on them.
        // Four views, favEffectButton, ivExpandOptions, imageView14 and btnRecord, get the string
        // "0" instead, so code that reads their tags sees "0" until it sets another value.
        this.favEffectButton.setTag("0");
        this.addSoundLayout.setTag(null);
        this.arOptionLayout.setTag(null);
        this.constraintPanel3.setTag(null);
        this.constraintPanel4.setTag(null);
        // Registers the included layout's binding as contained in this one, so the library treats
        // it as part of this binding rather than as a separate root.
        setContainedBinding(this.includedToolbar);
        this.bottomOptionsLayout.setTag(null);
        this.linearLayout1.setTag(null);
        this.linearLayout2.setTag(null);
        this.constraintPanel6.setTag(null);
        this.constraintPanel7.setTag(null);
        this.constraintPanel8.setTag(null);
        this.constraintPanel9.setTag(null);
        this.optionsOverlay.setTag(null);
        this.soundThumbnail.setTag(null);
        this.ivCaptureMode.setTag(null);
        this.imageView6.setTag(null);
        this.effectActionsLayout.setTag(null);
        this.ivExpandOptions.setTag("0");
        this.imageView14.setTag("0");
        this.imageView16.setTag(null);
        this.btnRecord.setTag("0");
        this.imageView27.setTag(null);
        this.imageView28.setTag(null);
        this.imageView29.setTag(null);
        this.imageView30.setTag(null);
        this.imageView31.setTag(null);
        this.imageView32.setTag(null);
        this.imageView33.setTag(null);
        this.imageView34.setTag(null);
        this.constraintPanel11.setTag(null);
        this.constraintPanel12.setTag(null);
        this.galleryOptionsLayout.setTag(null);
        this.lwWindow.setTag(null);
        this.lwWindowExt.setTag(null);
        // Slot 0 is the root of the inflated layout. This final field belongs to this class, so it
        // can only be set after super returns, which is why the assignment sits among the tag
        // resets.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.btnNext.setTag(null);
        this.cardView3.setTag(null);
        this.effectInfoLayout.setTag(null);
        this.linearLayout4.setTag(null);
        this.speedLayout.setTag(null);
        this.constraintPanel17.setTag(null);
        this.extraOptionsLayout.setTag(null);
        this.constraintPanel19.setTag(null);
        this.tvPhoto.setTag(null);
        this.tvVideo.setTag(null);
        this.cardView4.setTag(null);
        this.backgroundTopLayout.setTag(null);
        this.backgroundBottomLayout.setTag(null);
        this.viewSpeedOption.setTag(null);
        // Stores this binding on the root view. The data binding library uses this to find the
        // binding again from that view, for example through DataBindingUtil.getBinding.
        this.setRootTag(root);
        // Each handler passes its fixed number back to onClick. The numbers 1 to 48 are
        // all distinct; the same action can still sit behind two numbers, as the switch shows.
        callback19 = new ClickHandler(this, 19);
        callback31 = new ClickHandler(this, 31);
        callback7 = new ClickHandler(this, 7);
        callback35 = new ClickHandler(this, 35);
        callback47 = new ClickHandler(this, 47);
        callback22 = new ClickHandler(this, 22);
        callback34 = new ClickHandler(this, 34);
        callback8 = new ClickHandler(this, 8);
        callback20 = new ClickHandler(this, 20);
        callback48 = new ClickHandler(this, 48);
        callback24 = new ClickHandler(this, 24);
        callback36 = new ClickHandler(this, 36);
        callback1 = new ClickHandler(this, 1);
        callback23 = new ClickHandler(this, 23);
        callback41 = new ClickHandler(this, 41);
        callback17 = new ClickHandler(this, 17);
        callback29 = new ClickHandler(this, 29);
        callback5 = new ClickHandler(this, 5);
        callback44 = new ClickHandler(this, 44);
        callback32 = new ClickHandler(this, 32);
        callback30 = new ClickHandler(this, 30);
        callback6 = new ClickHandler(this, 6);
        callback18 = new ClickHandler(this, 18);
        callback46 = new ClickHandler(this, 46);
        callback33 = new ClickHandler(this, 33);
        callback45 = new ClickHandler(this, 45);
        callback39 = new ClickHandler(this, 39);
        callback15 = new ClickHandler(this, 15);
        callback27 = new ClickHandler(this, 27);
        callback3 = new ClickHandler(this, 3);
        callback11 = new ClickHandler(this, 11);
        callback42 = new ClickHandler(this, 42);
        callback28 = new ClickHandler(this, 28);
        callback40 = new ClickHandler(this, 40);
        callback4 = new ClickHandler(this, 4);
        callback16 = new ClickHandler(this, 16);
        callback43 = new ClickHandler(this, 43);
        callback9 = new ClickHandler(this, 9);
        callback37 = new ClickHandler(this, 37);
        callback13 = new ClickHandler(this, 13);
        callback25 = new ClickHandler(this, 25);
        callback21 = new ClickHandler(this, 21);
        callback12 = new ClickHandler(this, 12);
        callback26 = new ClickHandler(this, 26);
        callback38 = new ClickHandler(this, 38);
        callback2 = new ClickHandler(this, 2);
        callback14 = new ClickHandler(this, 14);
        callback10 = new ClickHandler(this, 10);
        // Runs last, so all 48 handlers exist before the first rebind reads them. It sets bit 8,
        // which makes the next executeBindings attach every listener; until that pass runs, no
        // view in this layout has a click listener from this class.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so pending bits 1 and 4 are replaced. Nothing is lost,
            // because executeBindings only tests bit 8 and runs the included layout's bindings on
            // every pass.
            mDirtyFlags = 8L;
        }
        // The included binding is marked before requestRebind, so the scheduled pass finds work in
        // both, and its executeBindingsOn call refreshes the child as well.
        includedToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includedToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (25 == variableId) {
            setViewModel((CameraActivityViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onIncludedLayoutChanged((RelativeMenuBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Sets bit 1 and returns true only when field id 0 is reported; returning true asks the
     * library to schedule a rebind. Changes reported with any other field id return false and mark
     * nothing.
     */
    private boolean onIncludedLayoutChanged(RelativeMenuBinding Included, int fieldId) {
        switch (fieldId) {
            // 0 is the id reported when all properties change
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 1l;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includedToolbar.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    public void setViewModel( @Nullable CameraActivityViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId ,View callbackView) {
        // The field is read once into a local, so a case's null check and its call use the same
        // object even if the field is replaced in between.
        CameraActivityViewModel viewModel = this.viewModel;
        // One flag per case records the null check. Names are reused across cases, for example
        // ViewModelNotNull5 in cases 17, 22 and 38, which has no effect because only one case runs
        // per click.
        boolean ViewModelNotNull8 = false;
        boolean ViewModelNotNull5 = false;
        boolean ViewModelNotNull0 = false;
        boolean ViewModelNotNull4 = false;
        boolean ViewModelNotNull6 = false;
        boolean ViewModelNotNull10 = false;
        boolean ViewModelNotNull2 = false;
        boolean ViewModelNotNull14 = false;
        boolean ViewModelNotNull1 = false;
        boolean ViewModelNotNull9 = false;
        boolean ViewModelNotNull19 = false;
        boolean ViewModelNotNull17 = false;
        boolean ViewModelNotNull7 = false;
        boolean ViewModelNotNull16 = false;
        boolean ViewModelNotNull13 = false;
        boolean ViewModelNotNull15 = false;
        boolean ViewModelNotNull12 = false;
        boolean ViewModelNotNull18 = false;
        boolean ViewModelNotNull20 = false;
        boolean ViewModelNotNull3 = false;
        boolean ViewModelNotNull11 = false;

        // Several ids share an action because a view and its Blank twin get separate handlers. For
        // example, constraintPanel8 sends 24 and constraintPanel9 sends 12, and both call
        // postActionCode0.
        switch (sourceId) {
            // rootLayout (1), cardView3 (2), lwWindow (3) and lwWindowExt (4) all end in
            // doNothing. These views get a listener, which also makes them clickable, but the
            // click only reaches that method.
            case 1: {
                // viewModel.doNothing
                ViewModelNotNull2 = (viewModel) != (null);
                if (ViewModelNotNull2) {
                    viewModel.doNothing();
                }
                break;
            }
            case 2: {
                // viewModel.doNothing
                ViewModelNotNull14 = (viewModel) != (null);
                if (ViewModelNotNull14) {
                    viewModel.doNothing();
                }
                break;
            }
            case 3: {
                // viewModel.doNothing
                ViewModelNotNull1 = (viewModel) != (null);
                if (ViewModelNotNull1) {
                    viewModel.doNothing();
                }
                break;
            }
            case 4: {
                // viewModel.doNothing
                ViewModelNotNull9 = (viewModel) != (null);
                if (ViewModelNotNull9) {
                    viewModel.doNothing();
                }
                break;
            }
            // Ids 5 to 11 come from the single views above the side layouts. Ids 10 and 11, from
            // addSoundLayout and soundThumbnail, both call postActionCode12.
            case 5: {
                // viewModel.postActionCode11
                ViewModelNotNull19 = (viewModel) != (null);
                if (ViewModelNotNull19) {
                    viewModel.postActionCode11();
                }
                break;
            }
            // Id 6 comes from effectInfoLayout and id 7 from imageView6. Each is the only id
            // leading to its method.
            case 6: {
                // viewModel.postActionCode71
                ViewModelNotNull17 = (viewModel) != (null);
                if (ViewModelNotNull17) {
                    viewModel.postActionCode71();
                }
                break;
            }
            case 7: {
                // viewModel.postActionCode62
                ViewModelNotNull7 = (viewModel) != (null);
                if (ViewModelNotNull7) {
                    viewModel.postActionCode62();
                }
                break;
            }
            // tvVideo sends 8 and tvPhoto sends 9, so the two text views reach different methods,
            // postActionCode41 and postActionCode42.
            case 8: {
                // viewModel.postActionCode41
                ViewModelNotNull16 = (viewModel) != (null);
                if (ViewModelNotNull16) {
                    viewModel.postActionCode41();
                }
                break;
            }
            case 9: {
                // viewModel.postActionCode42
                ViewModelNotNull13 = (viewModel) != (null);
                if (ViewModelNotNull13) {
                    viewModel.postActionCode42();
                }
                break;
            }
            case 10: {
                // viewModel.postActionCode12
                ViewModelNotNull15 = (viewModel) != (null);
                if (ViewModelNotNull15) {
                    viewModel.postActionCode12();
                }
                break;
            }
            case 11: {
                // viewModel.postActionCode12
                ViewModelNotNull12 = (viewModel) != (null);
                if (ViewModelNotNull12) {
                    viewModel.postActionCode12();
                }
                break;
            }
            // Ids 12 to 23 come from the Blank side layout and ids 24 to 37 from the regular one.
            // For example, constraintPanel4 (14), arOptionLayout (15) and constraintPanel3
            // (26) all call postActionCode45.
            case 12: {
                // viewModel.postActionCode0
                ViewModelNotNull18 = (viewModel) != (null);
                if (ViewModelNotNull18) {
                    viewModel.postActionCode0();
                }
                break;
            }
            // constraintPanel7 sends 13 and constraintPanel6 sends 25, and both lead to
            // postActionCode1.
            case 13: {
                // viewModel.postActionCode1
                ViewModelNotNull20 = (viewModel) != (null);
                if (ViewModelNotNull20) {
                    viewModel.postActionCode1();
                }
                break;
            }
            case 14: {
                // viewModel.postActionCode45
                ViewModelNotNull3 = (viewModel) != (null);
                if (ViewModelNotNull3) {
                    viewModel.postActionCode45();
                }
                break;
            }
            case 15: {
                // viewModel.postActionCode45
                ViewModelNotNull11 = (viewModel) != (null);
                if (ViewModelNotNull11) {
                    viewModel.postActionCode45();
                }
                break;
            }
            // constraintPanel12 sends 16 and constraintPanel11 sends 29, and both call
            // postActionCode44.
            case 16: {
                // viewModel.postActionCode44
                ViewModelNotNull8 = (viewModel) != (null);
                if (ViewModelNotNull8) {
                    viewModel.postActionCode44();
                }
                break;
            }
            // postActionCode39 is reached from three ids: constraintPanel17 (17), speedLayout (30)
            // and viewSpeedOption (33).
            case 17: {
                // viewModel.postActionCode39
                ViewModelNotNull5 = (viewModel) != (null);
                if (ViewModelNotNull5) {
                    viewModel.postActionCode39();
                }
                break;
            }
            // Speed options map in pairs. For example, imageView34 sends 18 and
            // imageView33 sends 34, and both call postActionCode33.
            case 18: {
                // viewModel.postActionCode33
                ViewModelNotNull0 = (viewModel) != (null);
                if (ViewModelNotNull0) {
                    viewModel.postActionCode33();
                }
                break;
            }
            // imageView28 (19) pairs with imageView27 (35), imageView30 (20) with imageView29
            // (36), and imageView32 (21) with imageView31 (37). The pairs share postActionCode35,
            // 36 and 37 in that order.
            case 19: {
                // viewModel.postActionCode35
                ViewModelNotNull4 = (viewModel) != (null);
                if (ViewModelNotNull4) {
                    viewModel.postActionCode35();
                }
                break;
            }
            case 20: {
                // viewModel.postActionCode36
                ViewModelNotNull6 = (viewModel) != (null);
                if (ViewModelNotNull6) {
                    viewModel.postActionCode36();
                }
                break;
            }
            case 21: {
                // viewModel.postActionCode37
                ViewModelNotNull10 = (viewModel) != (null);
                if (ViewModelNotNull10) {
                    viewModel.postActionCode37();
                }
                break;
            }
            // constraintPanel19 (22) and extraOptionsLayout (31) both call postActionCode43.
            case 22: {
                // viewModel.postActionCode43
                ViewModelNotNull5 = (viewModel) != (null);
                if (ViewModelNotNull5) {
                    viewModel.postActionCode43();
                }
                break;
            }
            // imageView14 (23) and ivExpandOptions (32) both call postActionCode40. These two
            // views are among the four whose tag the constructor sets to "0".
            case 23: {
                // viewModel.postActionCode40
                ViewModelNotNull0 = (viewModel) != (null);
                if (ViewModelNotNull0) {
                    viewModel.postActionCode40();
                }
                break;
            }
            case 24: {
                // viewModel.postActionCode0
                ViewModelNotNull4 = (viewModel) != (null);
                if (ViewModelNotNull4) {
                    viewModel.postActionCode0();
                }
                break;
            }
            case 25: {
                // viewModel.postActionCode1
                ViewModelNotNull6 = (viewModel) != (null);
                if (ViewModelNotNull6) {
                    viewModel.postActionCode1();
                }
                break;
            }
            case 26: {
                // viewModel.postActionCode45
                ViewModelNotNull10 = (viewModel) != (null);
                if (ViewModelNotNull10) {
                    viewModel.postActionCode45();
                }
                break;
            }
            // backgroundTopLayout (27) and backgroundBottomLayout (28) are the only sources of
            // postActionCode69 and postActionCode70, one method each.
            case 27: {
                // viewModel.postActionCode69
                ViewModelNotNull17 = (viewModel) != (null);
                if (ViewModelNotNull17) {
                    viewModel.postActionCode69();
                }
                break;
            }
            case 28: {
                // viewModel.postActionCode70
                ViewModelNotNull7 = (viewModel) != (null);
                if (ViewModelNotNull7) {
                    viewModel.postActionCode70();
                }
                break;
            }
            case 29: {
                // viewModel.postActionCode44
                ViewModelNotNull16 = (viewModel) != (null);
                if (ViewModelNotNull16) {
                    viewModel.postActionCode44();
                }
                break;
            }
            case 30: {
                // viewModel.postActionCode39
                ViewModelNotNull13 = (viewModel) != (null);
                if (ViewModelNotNull13) {
                    viewModel.postActionCode39();
                }
                break;
            }
            case 31: {
                // viewModel.postActionCode43
                ViewModelNotNull15 = (viewModel) != (null);
                if (ViewModelNotNull15) {
                    viewModel.postActionCode43();
                }
                break;
            }
            case 32: {
                // viewModel.postActionCode40
                ViewModelNotNull12 = (viewModel) != (null);
                if (ViewModelNotNull12) {
                    viewModel.postActionCode40();
                }
                break;
            }
            case 33: {
                // viewModel.postActionCode39
                ViewModelNotNull18 = (viewModel) != (null);
                if (ViewModelNotNull18) {
                    viewModel.postActionCode39();
                }
                break;
            }
            case 34: {
                // viewModel.postActionCode33
                ViewModelNotNull20 = (viewModel) != (null);
                if (ViewModelNotNull20) {
                    viewModel.postActionCode33();
                }
                break;
            }
            case 35: {
                // viewModel.postActionCode35
                ViewModelNotNull3 = (viewModel) != (null);
                if (ViewModelNotNull3) {
                    viewModel.postActionCode35();
                }
                break;
            }
            case 36: {
                // viewModel.postActionCode36
                ViewModelNotNull11 = (viewModel) != (null);
                if (ViewModelNotNull11) {
                    viewModel.postActionCode36();
                }
                break;
            }
            case 37: {
                // viewModel.postActionCode37
                ViewModelNotNull8 = (viewModel) != (null);
                if (ViewModelNotNull8) {
                    viewModel.postActionCode37();
                }
                break;
            }
            // Ids 38 to 48 come from views that have no Blank twin. Ids 44 and 45, from
            // optionsOverlay and galleryOptionsLayout, both call postActionCode74.
            case 38: {
                // viewModel.postActionCode72
                ViewModelNotNull5 = (viewModel) != (null);
                if (ViewModelNotNull5) {
                    viewModel.postActionCode72();
                }
                break;
            }
            // btnRecord sends 39 and cardView4 sends 40, and each is the sole route to
            // postActionCode46 and postActionCode27 respectively.
            case 39: {
                // viewModel.postActionCode46
                ViewModelNotNull0 = (viewModel) != (null);
                if (ViewModelNotNull0) {
                    viewModel.postActionCode46();
                }
                break;
            }
            case 40: {
                // viewModel.postActionCode27
                ViewModelNotNull4 = (viewModel) != (null);
                if (ViewModelNotNull4) {
                    viewModel.postActionCode27();
                }
                break;
            }
            // effectActionsLayout (41) calls postActionCode10, btnNext (42) postActionCode48 and
            // imageView16 (43) postActionCode73, each through its own id only.
            case 41: {
                // viewModel.postActionCode10
                ViewModelNotNull6 = (viewModel) != (null);
                if (ViewModelNotNull6) {
                    viewModel.postActionCode10();
                }
                break;
            }
            case 42: {
                // viewModel.postActionCode48
                ViewModelNotNull10 = (viewModel) != (null);
                if (ViewModelNotNull10) {
                    viewModel.postActionCode48();
                }
                break;
            }
            case 43: {
                // viewModel.postActionCode73
                ViewModelNotNull17 = (viewModel) != (null);
                if (ViewModelNotNull17) {
                    viewModel.postActionCode73();
                }
                break;
            }
            case 44: {
                // viewModel.postActionCode74
                ViewModelNotNull7 = (viewModel) != (null);
                if (ViewModelNotNull7) {
                    viewModel.postActionCode74();
                }
                break;
            }
            case 45: {
                // viewModel.postActionCode74
                ViewModelNotNull16 = (viewModel) != (null);
                if (ViewModelNotNull16) {
                    viewModel.postActionCode74();
                }
                break;
            }
            // linearLayout2 (46), linearLayout4 (47) and linearLayout1 (48) call postActionCode57,
            // 58 and 59 in turn, so the ids do not follow the numbers in the view names.
            case 46: {
                // viewModel.postActionCode57
                ViewModelNotNull13 = (viewModel) != (null);
                if (ViewModelNotNull13) {
                    viewModel.postActionCode57();
                }
                break;
            }
            case 47: {
                // viewModel.postActionCode58
                ViewModelNotNull15 = (viewModel) != (null);
                if (ViewModelNotNull15) {
                    viewModel.postActionCode58();
                }
                break;
            }
            // Case 48 is the highest id. With no default branch, any number outside 1 to 48 falls
            // through the switch and the click does nothing.
            case 48: {
                // viewModel.postActionCode59
                ViewModelNotNull12 = (viewModel) != (null);
                if (ViewModelNotNull12) {
                    viewModel.postActionCode59();
                }
                break;
            }
        }
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Only the full-rebind bit attaches listeners. Traced: the constructor's invalidateAll
        // leaves 8, so the first pass sets all 48; a later setViewModel leaves 4, and 4 & 8 is 0,
        // so the listeners set earlier stay in place. Bit 1 from the included layout likewise
        // skips this block.
        if ((dirtyFlags & 8) != 0) {
            // Each handler goes to exactly one view, and all 48 are used. A view added to this
            // list needs a new handler number and a matching case in onClick.
            this.favEffectButton.setOnClickListener(callback38);
            this.addSoundLayout.setOnClickListener(callback10);
            this.arOptionLayout.setOnClickListener(callback15);
            this.constraintPanel3.setOnClickListener(callback26);
            this.constraintPanel4.setOnClickListener(callback14);
            this.linearLayout1.setOnClickListener(callback48);
            this.linearLayout2.setOnClickListener(callback46);
            this.constraintPanel6.setOnClickListener(callback25);
            this.constraintPanel7.setOnClickListener(callback13);
            this.constraintPanel8.setOnClickListener(callback24);
            this.constraintPanel9.setOnClickListener(callback12);
            this.optionsOverlay.setOnClickListener(callback44);
            this.soundThumbnail.setOnClickListener(callback11);
            this.ivCaptureMode.setOnClickListener(callback5);
            this.imageView6.setOnClickListener(callback7);
            this.effectActionsLayout.setOnClickListener(callback41);
            this.ivExpandOptions.setOnClickListener(callback32);
            this.imageView14.setOnClickListener(callback23);
            this.imageView16.setOnClickListener(callback43);
            this.btnRecord.setOnClickListener(callback39);
            this.imageView27.setOnClickListener(callback35);
            this.imageView28.setOnClickListener(callback19);
            this.imageView29.setOnClickListener(callback36);
            this.imageView30.setOnClickListener(callback20);
            this.imageView31.setOnClickListener(callback37);
            this.imageView32.setOnClickListener(callback21);
            this.imageView33.setOnClickListener(callback34);
            this.imageView34.setOnClickListener(callback18);
            this.constraintPanel11.setOnClickListener(callback29);
            this.constraintPanel12.setOnClickListener(callback16);
            this.galleryOptionsLayout.setOnClickListener(callback45);
            this.lwWindow.setOnClickListener(callback3);
            this.lwWindowExt.setOnClickListener(callback4);
            this.rootLayout.setOnClickListener(callback1);
            this.btnNext.setOnClickListener(callback42);
            this.cardView3.setOnClickListener(callback2);
            this.effectInfoLayout.setOnClickListener(callback6);
            this.linearLayout4.setOnClickListener(callback47);
            this.speedLayout.setOnClickListener(callback30);
            this.constraintPanel17.setOnClickListener(callback17);
            this.extraOptionsLayout.setOnClickListener(callback31);
            this.constraintPanel19.setOnClickListener(callback22);
            this.tvPhoto.setOnClickListener(callback9);
            this.tvVideo.setOnClickListener(callback8);
            this.cardView4.setOnClickListener(callback40);
            this.backgroundTopLayout.setOnClickListener(callback27);
            this.backgroundBottomLayout.setOnClickListener(callback28);
            this.viewSpeedOption.setOnClickListener(callback33);
        }
        // Runs outside the flag test, so the included layout's pending bindings are applied on
        // every pass, whichever bit caused it, even when this binding itself had nothing to do.
        ViewDataBinding.executeBindingsOn(includedToolbar);
    }
}
