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
 * Abstract binding for the activity_camera layout. Each public field holds one view from that
 * layout and is assigned once, in the constructor. The concrete subclass supplies setViewModel and
 * decides how the view model reaches the views.
 */
public abstract class CameraActivityBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout relativeLayoutRoot;

    @NonNull
    public final LottieAnimationView lottieAnimationView;

    @NonNull
    public final ConstraintLayout constraintPanel1;

    @NonNull
    public final ConstraintLayout constraintPanel2;

    @NonNull
    public final ConstraintLayout constraintPanel3;

    @NonNull
    public final ConstraintLayout constraintPanel4;

    /**
     * This is a nested binding for an included layout, not a View, so the included views are
     * reached through it.
     */
    @NonNull
    public final RelativeMenuBinding includedToolbar;

    @NonNull
    public final ConstraintLayout constraintPanel5;

    @NonNull
    public final LinearLayoutCompat linearLayoutCompat1;

    @NonNull
    public final CardView cardView1;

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
    public final ConstraintLayout constraintPanel10;

    @NonNull
    public final CircleImageView circleImageView1;

    @NonNull
    public final ImageView imageView1;

    @NonNull
    public final ImageView imageView2;

    @NonNull
    public final ImageView imageView3;

    @NonNull
    public final ImageView imageView4;

    @NonNull
    public final ImageView imageView5;

    @NonNull
    public final ImageView imageView6;

    @NonNull
    public final ImageView imageView7;

    @NonNull
    public final ImageView imageView8;

    @NonNull
    public final ImageView imageView9;

    @NonNull
    public final ImageView imageView10;

    @NonNull
    public final TextView textView1;

    @NonNull
    public final ImageView imageView11;

    @NonNull
    public final ImageView imageView12;

    @NonNull
    public final ImageView imageView13;

    @NonNull
    public final ImageView imageView14;

    @NonNull
    public final ImageView imageView15;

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

    @NonNull
    public final CircleImageView circleImageView2;

    @NonNull
    public final ImageView imageView26;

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
    public final ImageView imageView35;

    @NonNull
    public final ImageView imageView36;

    @NonNull
    public final ImageView imageView37;

    @NonNull
    public final ConstraintLayout constraintPanel11;

    @NonNull
    public final ConstraintLayout constraintPanel12;

    @NonNull
    public final RecyclerView recyclerView1;

    @NonNull
    public final RecyclerView recyclerView2;

    /**
     * Guidelines only position other views inside a ConstraintLayout and draw nothing themselves.
     */
    @NonNull
    public final Guideline guideline1;

    @NonNull
    public final LinearLayout linearLayout3;

    @NonNull
    public final LinearLayoutCompat linearLayoutCompat2;

    @NonNull
    public final MSLiveWindow liveWindow;

    @NonNull
    public final MSLiveWindowExt liveWindowExt;

    @NonNull
    public final CircleImageView circleImageView3;

    @NonNull
    public final DiscreteScrollView discreteScrollView;

    @NonNull
    public final CardView cardView2;

    @NonNull
    public final LottieAnimationView lottieAnimationView2;

    @NonNull
    public final ConstraintLayout constraintPanel13;

    @NonNull
    public final CardView cardView3;

    @NonNull
    public final RecyclerView recyclerView3;

    /**
     * Typed as plain View, so callers get only View methods unless they cast.
     */
    @NonNull
    public final View view1;

    @NonNull
    public final Guideline guideline2;

    @NonNull
    public final ConstraintLayout constraintPanel14;

    @NonNull
    public final LinearLayoutCompat linearLayoutCompat3;

    @NonNull
    public final ConstraintLayout constraintPanel15;

    @NonNull
    public final Guideline guideline3;

    @NonNull
    public final LinearLayout linearLayout4;

    @NonNull
    public final ConstraintLayout constraintPanel16;

    @NonNull
    public final ConstraintLayout constraintPanel17;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final ConstraintLayout constraintPanel18;

    @NonNull
    public final ConstraintLayout constraintPanel19;

    @NonNull
    public final ConstraintLayout constraintPanel20;

    @NonNull
    public final Guideline guideline4;

    @NonNull
    public final TextView textView3;

    @NonNull
    public final TextView textView4;

    @NonNull
    public final TextView textView5;

    @NonNull
    public final TextView textView6;

    @NonNull
    public final TextView textView7;

    @NonNull
    public final TextView textView8;

    @NonNull
    public final TextView textView9;

    @NonNull
    public final TextView textView10;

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
    public final TextView textView20;

    @NonNull
    public final TextView textView21;

    @NonNull
    public final TextView textView22;

    @NonNull
    public final TextView textView23;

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
    public final TextView textView29;

    @NonNull
    public final TextView textView30;

    @NonNull
    public final TextView textView31;

    @NonNull
    public final TextView textView32;

    @NonNull
    public final CardView cardView4;

    @NonNull
    public final SegmentedProgressBar segmentedProgressBar;

    @NonNull
    public final ConstraintLayout constraintPanel21;

    @NonNull
    public final ConstraintLayout constraintPanel22;

    @NonNull
    public final ConstraintLayout constraintPanel23;

    @NonNull
    public final LinearLayoutCompat linearLayoutCompat4;

    @NonNull
    public final LinearLayoutCompat linearLayoutCompat5;

    @NonNull
    public final WaveLoadingView waveLoadingView;

    /**
     * Starts as null because the constructor never assigns it. Only code that can reach this
     * protected field changes it.
     */
    protected CameraActivityViewModel viewModel;

    /**
     * The constructor takes one argument per field, in field order. Many neighbouring parameters
     * share a type (ConstraintLayout, ImageView, TextView), so a caller that swaps two of them
     * still compiles but binds the wrong view. The numbered names are not grouped by type:
     * textView1 sits among the image views and imageView38 among the text views. The argument
     * order therefore cannot be rebuilt from the numbers alone and must match the caller exactly.
     */
    protected CameraActivityBinding(Object _bindingComponent, View _root,
                                    int _localFieldCount, RelativeLayout relativeLayoutRoot, LottieAnimationView lottieAnimationView, ConstraintLayout constraintPanel1,
                                    ConstraintLayout constraintPanel2, ConstraintLayout constraintPanel3,
                                    ConstraintLayout constraintPanel4, RelativeMenuBinding includedToolbar,
                                    ConstraintLayout constraintPanel5, LinearLayoutCompat linearLayoutCompat1, CardView cardView1,
                                    LinearLayout linearLayout1, LinearLayout linearLayout2, ConstraintLayout constraintPanel6, ConstraintLayout constraintPanel7,
                                    ConstraintLayout constraintPanel8, ConstraintLayout constraintPanel9, ConstraintLayout constraintPanel10,
                                    CircleImageView circleImageView1, ImageView imageView1, ImageView imageView2, ImageView imageView3,
                                    ImageView imageView4, ImageView imageView5, ImageView imageView6,
                                    ImageView imageView7, ImageView imageView8, ImageView imageView9, ImageView imageView10,
                                    TextView textView1, ImageView imageView11, ImageView imageView12, ImageView imageView13,
                                    ImageView imageView14, ImageView imageView15, ImageView imageView16,
                                    ImageView imageView17, ImageView imageView18, ImageView imageView19, ImageView imageView20,
                                    ImageView imageView21, ImageView imageView22, ImageView imageView23,
                                    ImageView imageView24, ImageView imageView25, CircleImageView circleImageView2,
                                    ImageView imageView26, ImageView imageView27, ImageView imageView28, ImageView imageView29,
                                    ImageView imageView30, ImageView imageView31, ImageView imageView32,
                                    ImageView imageView33, ImageView imageView34, ImageView imageView35, ImageView imageView36,
                                    ImageView imageView37, ConstraintLayout constraintPanel11, ConstraintLayout constraintPanel12,
                                    RecyclerView recyclerView1, RecyclerView recyclerView2, Guideline guideline1,
                                    LinearLayout linearLayout3, LinearLayoutCompat linearLayoutCompat2, MSLiveWindow liveWindow,
                                    MSLiveWindowExt liveWindowExt, CircleImageView circleImageView3,
                                    DiscreteScrollView discreteScrollView, CardView cardView2,
                                    LottieAnimationView lottieAnimationView2, ConstraintLayout constraintPanel13, CardView cardView3,
                                    RecyclerView recyclerView3, View view1, Guideline guideline2, ConstraintLayout constraintPanel14,
                                    LinearLayoutCompat linearLayoutCompat3, ConstraintLayout constraintPanel15, Guideline guideline3,
                                    LinearLayout linearLayout4, ConstraintLayout constraintPanel16, ConstraintLayout constraintPanel17, TextView textView2,
                                    ConstraintLayout constraintPanel18, ConstraintLayout constraintPanel19, ConstraintLayout constraintPanel20, Guideline guideline4,
                                    TextView textView3, TextView textView4, TextView textView5, TextView textView6,
                                    TextView textView7, TextView textView8, TextView textView9, TextView textView10,
                                    TextView textView11, TextView textView12, TextView textView13, TextView textView14,
                                    TextView textView15, TextView textView16, TextView textView17, TextView textView18,
                                    TextView textView19, TextView textView20, TextView textView21, TextView textView22,
                                    TextView textView23, ImageView imageView38, TextView textView24, TextView textView25,
                                    TextView textView26, TextView textView27, TextView textView28, TextView textView29,
                                    TextView textView30, TextView textView31, TextView textView32, CardView cardView4,
                                    SegmentedProgressBar segmentedProgressBar, ConstraintLayout constraintPanel21, ConstraintLayout constraintPanel22, ConstraintLayout constraintPanel23,
                                    LinearLayoutCompat linearLayoutCompat4, LinearLayoutCompat linearLayoutCompat5, WaveLoadingView waveLoadingView) {
        // The super call must come first. _localFieldCount goes straight to ViewDataBinding and is
        // not kept in this class.
        super(_bindingComponent, _root, _localFieldCount);
        // Every field is final, so each must be assigned exactly once in this block. Adding a
        // field means adding both a parameter and an assignment here, or the class does not
        // compile.
        this.relativeLayoutRoot = relativeLayoutRoot;
        this.lottieAnimationView = lottieAnimationView;
        this.constraintPanel1 = constraintPanel1;
        this.constraintPanel2 = constraintPanel2;
        this.constraintPanel3 = constraintPanel3;
        this.constraintPanel4 = constraintPanel4;
        this.includedToolbar = includedToolbar;
        this.constraintPanel5 = constraintPanel5;
        this.linearLayoutCompat1 = linearLayoutCompat1;
        this.cardView1 = cardView1;
        this.linearLayout1 = linearLayout1;
        this.linearLayout2 = linearLayout2;
        this.constraintPanel6 = constraintPanel6;
        this.constraintPanel7 = constraintPanel7;
        this.constraintPanel8 = constraintPanel8;
        this.constraintPanel9 = constraintPanel9;
        this.constraintPanel10 = constraintPanel10;
        this.circleImageView1 = circleImageView1;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.imageView5 = imageView5;
        this.imageView6 = imageView6;
        this.imageView7 = imageView7;
        this.imageView8 = imageView8;
        this.imageView9 = imageView9;
        this.imageView10 = imageView10;
        this.textView1 = textView1;
        this.imageView11 = imageView11;
        this.imageView12 = imageView12;
        this.imageView13 = imageView13;
        this.imageView14 = imageView14;
        this.imageView15 = imageView15;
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
        this.circleImageView2 = circleImageView2;
        this.imageView26 = imageView26;
        this.imageView27 = imageView27;
        this.imageView28 = imageView28;
        this.imageView29 = imageView29;
        this.imageView30 = imageView30;
        this.imageView31 = imageView31;
        this.imageView32 = imageView32;
        this.imageView33 = imageView33;
        this.imageView34 = imageView34;
        this.imageView35 = imageView35;
        this.imageView36 = imageView36;
        this.imageView37 = imageView37;
        this.constraintPanel11 = constraintPanel11;
        this.constraintPanel12 = constraintPanel12;
        this.recyclerView1 = recyclerView1;
        this.recyclerView2 = recyclerView2;
        this.guideline1 = guideline1;
        this.linearLayout3 = linearLayout3;
        this.linearLayoutCompat2 = linearLayoutCompat2;
        this.liveWindow = liveWindow;
        this.liveWindowExt = liveWindowExt;
        this.circleImageView3 = circleImageView3;
        this.discreteScrollView = discreteScrollView;
        this.cardView2 = cardView2;
        this.lottieAnimationView2 = lottieAnimationView2;
        this.constraintPanel13 = constraintPanel13;
        this.cardView3 = cardView3;
        this.recyclerView3 = recyclerView3;
        this.view1 = view1;
        this.guideline2 = guideline2;
        this.constraintPanel14 = constraintPanel14;
        this.linearLayoutCompat3 = linearLayoutCompat3;
        this.constraintPanel15 = constraintPanel15;
        this.guideline3 = guideline3;
        this.linearLayout4 = linearLayout4;
        this.constraintPanel16 = constraintPanel16;
        this.constraintPanel17 = constraintPanel17;
        this.textView2 = textView2;
        this.constraintPanel18 = constraintPanel18;
        this.constraintPanel19 = constraintPanel19;
        this.constraintPanel20 = constraintPanel20;
        this.guideline4 = guideline4;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.textView7 = textView7;
        this.textView8 = textView8;
        this.textView9 = textView9;
        this.textView10 = textView10;
        this.textView11 = textView11;
        this.textView12 = textView12;
        this.textView13 = textView13;
        this.textView14 = textView14;
        this.textView15 = textView15;
        this.textView16 = textView16;
        this.textView17 = textView17;
        this.textView18 = textView18;
        this.textView19 = textView19;
        this.textView20 = textView20;
        this.textView21 = textView21;
        this.textView22 = textView22;
        this.textView23 = textView23;
        this.imageView38 = imageView38;
        this.textView24 = textView24;
        this.textView25 = textView25;
        this.textView26 = textView26;
        this.textView27 = textView27;
        this.textView28 = textView28;
        this.textView29 = textView29;
        this.textView30 = textView30;
        this.textView31 = textView31;
        this.textView32 = textView32;
        this.cardView4 = cardView4;
        this.segmentedProgressBar = segmentedProgressBar;
        this.constraintPanel21 = constraintPanel21;
        this.constraintPanel22 = constraintPanel22;
        this.constraintPanel23 = constraintPanel23;
        this.linearLayoutCompat4 = linearLayoutCompat4;
        this.linearLayoutCompat5 = linearLayoutCompat5;
        this.waveLoadingView = waveLoadingView;
    }



    /**
     * Accepts null, so implementations must cope with having no view model.
     */
    public abstract void setViewModel(@Nullable CameraActivityViewModel viewModel);

    @NonNull
    public static CameraActivityBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        // Passes a null component, so this overload gives the same result as calling the
        // two-argument form with null.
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
        // The null parent and false flag are passed through unchanged. The cast throws
        // ClassCastException if the binding built for activity_camera is not a
        // CameraActivityBinding.
        return (CameraActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_camera, null, false, component);
    }
}
