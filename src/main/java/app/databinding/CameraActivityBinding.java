/*
 * Declares the data-binding holder for the activity_camera layout: one final field per view, a
 * view-model slot, and static inflate() helpers. The class is abstract, so inflate() asks the data
 * binding library to inflate the layout and returns the concrete subclass that the library maps to
 * it. That subclass fills every field through the protected constructor in one pass. Callers read
 * views from the fields and attach state through setViewModel(), which the subclass implements.
 * The fields are final, so a binding always points at the views it was created with.
 */
package app.databinding;

import android.view.LayoutInflater;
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
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.jet.wakau.R;
import com.veltatix.base.view.MSLiveWindow;
import com.veltatix.base.view.MSLiveWindowExt;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import app.viewmodel.CameraActivityViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

import in.weldalix.vi_tok.customview.WaveLoadingView;
import in.weldalix.vi_tok.videoedit.SegmentedProgressBar;

/**
 * Extends ViewDataBinding, so pending-binding tracking and the root-view tag come from the
 * library; this class adds only the view fields and the view-model contract.
 */
public abstract class CameraActivityBinding extends ViewDataBinding {
    /**
     * Although it is named as a button, favEffectButton is a RelativeLayout, so it can hold child
     * views and any click listener is set on the layout itself.
     */
    @NonNull
    public final RelativeLayout favEffectButton;

    /**
     * Despite its name, addSoundLayout is a LottieAnimationView, not a layout, so it is driven
     * through the animation view's API rather than by adding children.
     */
    @NonNull
    public final LottieAnimationView addSoundLayout;

    @NonNull
    public final ConstraintLayout backgroundGallLayoutBlank;

    /**
     * The many ConstraintLayout fields group parts of the screen; changing one's visibility
     * affects all views nested inside it.
     */
    @NonNull
    public final ConstraintLayout arOptionLayout;

    @NonNull
    public final ConstraintLayout constraintPanel3;

    @NonNull
    public final ConstraintLayout constraintPanel4;

    /**
     * includedToolbar is a nested binding for an included layout, not a View; the toolbar's own
     * views are reached through its fields.
     */
    @NonNull
    public final RelativeMenuBinding includedToolbar;

    @NonNull
    public final ConstraintLayout bottomOptionsLayout;

    /**
     * LinearLayoutCompat is the AppCompat layout class and does not extend LinearLayout, so these
     * fields cannot be assigned to LinearLayout variables.
     */
    @NonNull
    public final LinearLayoutCompat linearLayoutCompat1;

    /**
     * CardView extends FrameLayout; cardView1, cardView3, cardView4 and btnNext all share this
     * type.
     */
    @NonNull
    public final CardView cardView1;

    /**
     * linearLayout1, linearLayout2, galleryOptionsLayout and linearLayout4 are plain platform
     * LinearLayouts, unlike the LinearLayoutCompat fields.
     */
    @NonNull
    public final LinearLayout linearLayout1;

    @NonNull
    public final LinearLayout linearLayout2;

    @NonNull
    public final ConstraintLayout constraintPanel6;

    @NonNull
    public final ConstraintLayout constraintPanel7;

    @NonNull
    public final ConstraintLayout constraintPanel8;

    @NonNull
    public final ConstraintLayout constraintPanel9;

    @NonNull
    public final ConstraintLayout optionsOverlay;

    /**
     * soundThumbnail is a CircleImageView, which draws its image clipped to a circle.
     */
    @NonNull
    public final CircleImageView soundThumbnail;

    /**
     * The ImageView fields from here on share one type, so assigning one in place of another
     * compiles without error; only the constructor's argument order keeps each matched to its
     * view.
     */
    @NonNull
    public final ImageView ivBackground;

    @NonNull
    public final ImageView imageView2;

    @NonNull
    public final ImageView imageView3;

    @NonNull
    public final ImageView imageView4;

    @NonNull
    public final ImageView ivCaptureMode;

    @NonNull
    public final ImageView imageView6;

    /**
     * effectActionsLayout is an ImageView despite its name, so it cannot hold child views.
     */
    @NonNull
    public final ImageView effectActionsLayout;

    @NonNull
    public final ImageView imageView8;

    @NonNull
    public final ImageView imageView9;

    @NonNull
    public final ImageView imageView10;

    /**
     * textView1 sits among the image fields because field order follows the constructor's
     * parameter order, not view type.
     */
    @NonNull
    public final TextView textView1;

    @NonNull
    public final ImageView imageView11;

    @NonNull
    public final ImageView imageView12;

    @NonNull
    public final ImageView ivExpandOptions;

    @NonNull
    public final ImageView imageView14;

    @NonNull
    public final ImageView favEffectIcon;

    @NonNull
    public final ImageView imageView16;

    @NonNull
    public final ImageView imageView17;

    @NonNull
    public final ImageView imageView18;

    @NonNull
    public final ImageView imageView19;

    @NonNull
    public final ImageView imageView20;

    @NonNull
    public final ImageView imageView21;

    @NonNull
    public final ImageView imageView22;

    @NonNull
    public final ImageView imageView23;

    @NonNull
    public final ImageView imageView24;

    @NonNull
    public final ImageView imageView25;

    /**
     * btnRecord is a CircleImageView rather than a Button, so a record action has to be wired as a
     * listener on this image view.
     */
    @NonNull
    public final CircleImageView btnRecord;

    @NonNull
    public final ImageView ivSpeed;

    @NonNull
    public final ImageView imageView27;

    @NonNull
    public final ImageView imageView28;

    @NonNull
    public final ImageView imageView29;

    @NonNull
    public final ImageView imageView30;

    @NonNull
    public final ImageView imageView31;

    @NonNull
    public final ImageView imageView32;

    @NonNull
    public final ImageView imageView33;

    @NonNull
    public final ImageView imageView34;

    @NonNull
    public final ImageView ivTimer;

    @NonNull
    public final ImageView imageView36;

    @NonNull
    public final ImageView imageView37;

    @NonNull
    public final ConstraintLayout constraintPanel11;

    @NonNull
    public final ConstraintLayout constraintPanel12;

    /**
     * recyclerView1, recyclerView2 and rvEffects get no adapter from this class; supplying one is
     * left to the code that uses the binding.
     */
    @NonNull
    public final RecyclerView recyclerView1;

    @NonNull
    public final RecyclerView recyclerView2;

    /**
     * A Guideline is an invisible ConstraintLayout helper that only positions other views and
     * draws nothing.
     */
    @NonNull
    public final Guideline guideline1;

    @NonNull
    public final LinearLayout galleryOptionsLayout;

    @NonNull
    public final LinearLayoutCompat linearLayoutCompat2;

    /**
     * lwWindow and lwWindowExt are separate fields of different types, each bound to its own view.
     */
    @NonNull
    public final MSLiveWindow lwWindow;

    @NonNull
    public final MSLiveWindowExt lwWindowExt;

    @NonNull
    public final CircleImageView circleImageView3;

    /**
     * newcarouse is a DiscreteScrollView, which is built on RecyclerView and takes a RecyclerView
     * adapter.
     */
    @NonNull
    public final DiscreteScrollView newcarouse;

    /**
     * btnNext is a CardView, not a Button, so it is a container that can wrap its own children.
     */
    @NonNull
    public final CardView btnNext;

    @NonNull
    public final LottieAnimationView lottieAnimationView2;

    @NonNull
    public final ConstraintLayout rightOptionsLayout;

    @NonNull
    public final CardView cardView3;

    @NonNull
    public final RecyclerView rvEffects;

    /**
     * view1 is typed only as View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View view1;

    @NonNull
    public final Guideline guideline2;

    @NonNull
    public final ConstraintLayout effectInfoLayout;

    @NonNull
    public final LinearLayoutCompat videoOptionsLayout;

    @NonNull
    public final ConstraintLayout constraintPanel15;

    @NonNull
    public final Guideline guideline3;

    @NonNull
    public final LinearLayout linearLayout4;

    @NonNull
    public final ConstraintLayout speedLayout;

    @NonNull
    public final ConstraintLayout constraintPanel17;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final ConstraintLayout extraOptionsLayout;

    @NonNull
    public final ConstraintLayout constraintPanel19;

    @NonNull
    public final ConstraintLayout modeSwitchLayout;

    @NonNull
    public final Guideline guideline4;

    @NonNull
    public final TextView textView3;

    @NonNull
    public final TextView tvBackground;

    @NonNull
    public final TextView textView5;

    @NonNull
    public final TextView textView6;

    @NonNull
    public final TextView tvBackgroundTitle;

    @NonNull
    public final TextView textView8;

    @NonNull
    public final TextView textView9;

    @NonNull
    public final TextView tvBeautyLabel;

    @NonNull
    public final TextView textView11;

    @NonNull
    public final TextView textView12;

    @NonNull
    public final TextView textView13;

    @NonNull
    public final TextView textView14;

    @NonNull
    public final TextView textView15;

    @NonNull
    public final TextView textView16;

    @NonNull
    public final TextView textView17;

    @NonNull
    public final TextView textView18;

    @NonNull
    public final TextView textView19;

    @NonNull
    public final TextView recordingIndicator;

    @NonNull
    public final TextView textView21;

    @NonNull
    public final TextView textView22;

    @NonNull
    public final TextView tvPhoto;

    /**
     * imageView38 is an ImageView placed amid the run of TextView fields, matching its slot in the
     * constructor.
     */
    @NonNull
    public final ImageView imageView38;

    @NonNull
    public final TextView textView24;

    @NonNull
    public final TextView textView25;

    @NonNull
    public final TextView textView26;

    @NonNull
    public final TextView textView27;

    @NonNull
    public final TextView textView28;

    @NonNull
    public final TextView extraOptionsLabel;

    @NonNull
    public final TextView textView30;

    @NonNull
    public final TextView tvVideo;

    @NonNull
    public final TextView tvClipCount;

    @NonNull
    public final CardView cardView4;

    /**
     * recordProgressView and waveLoadingView use the app's own view types from its videoedit and
     * customview packages.
     */
    @NonNull
    public final SegmentedProgressBar recordProgressView;

    @NonNull
    public final ConstraintLayout backgroundTopLayout;

    @NonNull
    public final ConstraintLayout backgroundBottomLayout;

    @NonNull
    public final ConstraintLayout photoOptionsLayout;

    /**
     * viewSpeedOption and speedOptionSpacer are both LinearLayoutCompat, so swapping them in the
     * constructor call would still compile.
     */
    @NonNull
    public final LinearLayoutCompat viewSpeedOption;

    @NonNull
    public final LinearLayoutCompat speedOptionSpacer;

    @NonNull
    public final WaveLoadingView waveLoadingView;

    /**
     * soundLayout is the last field and the last constructor argument; a new field needs a
     * parameter at the matching position.
     */
    @NonNull
    public final ConstraintLayout soundLayout;

    /**
     * viewModel is never assigned in this class, so it holds null until a subclass writes it; it
     * is protected so the subclass's setViewModel() can do so.
     */
    protected CameraActivityViewModel viewModel;

    protected CameraActivityBinding(Object _bindingComponent, View _root,
                                    int _localFieldCount, RelativeLayout favEffectButton, LottieAnimationView addSoundLayout, ConstraintLayout backgroundGallLayoutBlank,
                                    ConstraintLayout arOptionLayout, ConstraintLayout constraintPanel3,
                                    ConstraintLayout constraintPanel4, RelativeMenuBinding includedToolbar,
                                    ConstraintLayout bottomOptionsLayout, LinearLayoutCompat linearLayoutCompat1, CardView cardView1,
                                    LinearLayout linearLayout1, LinearLayout linearLayout2, ConstraintLayout constraintPanel6, ConstraintLayout constraintPanel7,
                                    ConstraintLayout constraintPanel8, ConstraintLayout constraintPanel9, ConstraintLayout optionsOverlay,
                                    CircleImageView soundThumbnail, ImageView ivBackground, ImageView imageView2, ImageView imageView3,
                                    ImageView imageView4, ImageView ivCaptureMode, ImageView imageView6,
                                    ImageView effectActionsLayout, ImageView imageView8, ImageView imageView9, ImageView imageView10,
                                    TextView textView1, ImageView imageView11, ImageView imageView12, ImageView ivExpandOptions,
                                    ImageView imageView14, ImageView favEffectIcon, ImageView imageView16,
                                    ImageView imageView17, ImageView imageView18, ImageView imageView19, ImageView imageView20,
                                    ImageView imageView21, ImageView imageView22, ImageView imageView23,
                                    ImageView imageView24, ImageView imageView25, CircleImageView btnRecord,
                                    ImageView ivSpeed, ImageView imageView27, ImageView imageView28, ImageView imageView29,
                                    ImageView imageView30, ImageView imageView31, ImageView imageView32,
                                    ImageView imageView33, ImageView imageView34, ImageView ivTimer, ImageView imageView36,
                                    ImageView imageView37, ConstraintLayout constraintPanel11, ConstraintLayout constraintPanel12,
                                    RecyclerView recyclerView1, RecyclerView recyclerView2, Guideline guideline1,
                                    LinearLayout galleryOptionsLayout, LinearLayoutCompat linearLayoutCompat2, MSLiveWindow lwWindow,
                                    MSLiveWindowExt lwWindowExt, CircleImageView circleImageView3,
                                    DiscreteScrollView newcarouse, CardView btnNext,
                                    LottieAnimationView lottieAnimationView2, ConstraintLayout rightOptionsLayout, CardView cardView3,
                                    RecyclerView rvEffects, View view1, Guideline guideline2, ConstraintLayout effectInfoLayout,
                                    LinearLayoutCompat videoOptionsLayout, ConstraintLayout constraintPanel15, Guideline guideline3,
                                    LinearLayout linearLayout4, ConstraintLayout speedLayout, ConstraintLayout constraintPanel17, TextView textView2,
                                    ConstraintLayout extraOptionsLayout, ConstraintLayout constraintPanel19, ConstraintLayout modeSwitchLayout, Guideline guideline4,
                                    TextView textView3, TextView tvBackground, TextView textView5, TextView textView6,
                                    TextView tvBackgroundTitle, TextView textView8, TextView textView9, TextView tvBeautyLabel,
                                    TextView textView11, TextView textView12, TextView textView13, TextView textView14,
                                    TextView textView15, TextView textView16, TextView textView17, TextView textView18,
                                    TextView textView19, TextView recordingIndicator, TextView textView21, TextView textView22,
                                    TextView tvPhoto, ImageView imageView38, TextView textView24, TextView textView25,
                                    TextView textView26, TextView textView27, TextView textView28, TextView extraOptionsLabel,
                                    TextView textView30, TextView tvVideo, TextView tvClipCount, CardView cardView4,
                                    SegmentedProgressBar recordProgressView, ConstraintLayout backgroundTopLayout, ConstraintLayout backgroundBottomLayout, ConstraintLayout photoOptionsLayout,
                                    LinearLayoutCompat viewSpeedOption, LinearLayoutCompat speedOptionSpacer, WaveLoadingView waveLoadingView,
                                    ConstraintLayout soundLayout) {
        // _bindingComponent is passed through untouched and may be null, as the one-argument
        // inflate() supplies.
        super(_bindingComponent, _root, _localFieldCount);
        this.favEffectButton = favEffectButton;
        this.addSoundLayout = addSoundLayout;
        this.backgroundGallLayoutBlank = backgroundGallLayoutBlank;
        this.arOptionLayout = arOptionLayout;
        this.constraintPanel3 = constraintPanel3;
        this.constraintPanel4 = constraintPanel4;
        this.includedToolbar = includedToolbar;
        this.bottomOptionsLayout = bottomOptionsLayout;
        this.linearLayoutCompat1 = linearLayoutCompat1;
        this.cardView1 = cardView1;
        this.linearLayout1 = linearLayout1;
        this.linearLayout2 = linearLayout2;
        this.constraintPanel6 = constraintPanel6;
        this.constraintPanel7 = constraintPanel7;
        this.constraintPanel8 = constraintPanel8;
        this.constraintPanel9 = constraintPanel9;
        this.optionsOverlay = optionsOverlay;
        this.soundThumbnail = soundThumbnail;
        this.ivBackground = ivBackground;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.ivCaptureMode = ivCaptureMode;
        this.imageView6 = imageView6;
        this.effectActionsLayout = effectActionsLayout;
        this.imageView8 = imageView8;
        this.imageView9 = imageView9;
        this.imageView10 = imageView10;
        this.textView1 = textView1;
        this.imageView11 = imageView11;
        this.imageView12 = imageView12;
        this.ivExpandOptions = ivExpandOptions;
        this.imageView14 = imageView14;
        this.favEffectIcon = favEffectIcon;
        this.imageView16 = imageView16;
        this.imageView17 = imageView17;
        this.imageView18 = imageView18;
        this.imageView19 = imageView19;
        this.imageView20 = imageView20;
        this.imageView21 = imageView21;
        this.imageView22 = imageView22;
        this.imageView23 = imageView23;
        this.imageView24 = imageView24;
        this.imageView25 = imageView25;
        this.btnRecord = btnRecord;
        this.ivSpeed = ivSpeed;
        this.imageView27 = imageView27;
        this.imageView28 = imageView28;
        this.imageView29 = imageView29;
        this.imageView30 = imageView30;
        this.imageView31 = imageView31;
        this.imageView32 = imageView32;
        this.imageView33 = imageView33;
        this.imageView34 = imageView34;
        this.ivTimer = ivTimer;
        this.imageView36 = imageView36;
        this.imageView37 = imageView37;
        this.constraintPanel11 = constraintPanel11;
        this.constraintPanel12 = constraintPanel12;
        this.recyclerView1 = recyclerView1;
        this.recyclerView2 = recyclerView2;
        this.guideline1 = guideline1;
        this.galleryOptionsLayout = galleryOptionsLayout;
        this.linearLayoutCompat2 = linearLayoutCompat2;
        this.lwWindow = lwWindow;
        this.lwWindowExt = lwWindowExt;
        this.circleImageView3 = circleImageView3;
        this.newcarouse = newcarouse;
        this.btnNext = btnNext;
        this.lottieAnimationView2 = lottieAnimationView2;
        this.rightOptionsLayout = rightOptionsLayout;
        this.cardView3 = cardView3;
        this.rvEffects = rvEffects;
        this.view1 = view1;
        this.guideline2 = guideline2;
        this.effectInfoLayout = effectInfoLayout;
        this.videoOptionsLayout = videoOptionsLayout;
        this.constraintPanel15 = constraintPanel15;
        this.guideline3 = guideline3;
        this.linearLayout4 = linearLayout4;
        this.speedLayout = speedLayout;
        this.constraintPanel17 = constraintPanel17;
        this.textView2 = textView2;
        this.extraOptionsLayout = extraOptionsLayout;
        this.constraintPanel19 = constraintPanel19;
        this.modeSwitchLayout = modeSwitchLayout;
        this.guideline4 = guideline4;
        this.textView3 = textView3;
        this.tvBackground = tvBackground;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.tvBackgroundTitle = tvBackgroundTitle;
        this.textView8 = textView8;
        this.textView9 = textView9;
        this.tvBeautyLabel = tvBeautyLabel;
        this.textView11 = textView11;
        this.textView12 = textView12;
        this.textView13 = textView13;
        this.textView14 = textView14;
        this.textView15 = textView15;
        this.textView16 = textView16;
        this.textView17 = textView17;
        this.textView18 = textView18;
        this.textView19 = textView19;
        this.recordingIndicator = recordingIndicator;
        this.textView21 = textView21;
        this.textView22 = textView22;
        this.tvPhoto = tvPhoto;
        this.imageView38 = imageView38;
        this.textView24 = textView24;
        this.textView25 = textView25;
        this.textView26 = textView26;
        this.textView27 = textView27;
        this.textView28 = textView28;
        this.extraOptionsLabel = extraOptionsLabel;
        this.textView30 = textView30;
        this.tvVideo = tvVideo;
        this.tvClipCount = tvClipCount;
        this.cardView4 = cardView4;
        this.recordProgressView = recordProgressView;
        this.backgroundTopLayout = backgroundTopLayout;
        this.backgroundBottomLayout = backgroundBottomLayout;
        this.photoOptionsLayout = photoOptionsLayout;
        this.viewSpeedOption = viewSpeedOption;
        this.speedOptionSpacer = speedOptionSpacer;
        this.waveLoadingView = waveLoadingView;
        this.soundLayout = soundLayout;
    }



    public abstract void setViewModel(@Nullable CameraActivityViewModel viewModel);

    @NonNull
    public static CameraActivityBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        // Passes a null component to the two-argument overload, so no custom DataBindingComponent
        // is supplied.
        return inflate(inflater, null);
    }

    /**
     * This method receives a LayoutInflater and
     * returns the instance of CameraActivityBinding after inflating the layout
     *
     * @param inflater LayoutInflater instance
     * @param component binding component passed on to the inflation
     */
    @NonNull
    public static CameraActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates activity_camera with no parent and without attaching it, so the root gets no
        // parent-derived layout params and the caller must place it, for example with
        // setContentView(). The cast works only because the library returns the concrete subclass
        // it maps to this layout.
        return (CameraActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_camera, null, false, component);
    }
}
