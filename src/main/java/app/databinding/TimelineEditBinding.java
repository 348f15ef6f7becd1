/*
 * Abstract data-binding base for a timeline editing screen. It exposes twenty views and one nested
 * binding as public final fields: toolbar buttons, an NvsLiveWindow preview, a seek bar, two
 * RecyclerView lists, text labels and layout guidelines. A concrete subclass finds these and
 * passes them to the constructor. It also implements setViewModel, which holds the
 * TransitionViewModel in mViewModel for its bindings.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.meicam.sdk.NvsLiveWindow;

import app.viewmodel.TransitionViewModel;

public abstract class TimelineEditBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayoutCompat toolbarLayout;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final ImageView undoButton;

    @NonNull
    public final ImageView redoButton;

    @NonNull
    public final ImageView playButton;

    @NonNull
    public final ConstraintLayout previewContainer;

    /**
     * Guidelines only position other views in the ConstraintLayout and draw nothing.
     */
    @NonNull
    public final Guideline topGuideline;

    @NonNull
    public final NvsLiveWindow liveWindow;

    @NonNull
    public final RelativeLayout timelineContainer;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final View divider;

    /**
     * This is a binding object for an included layout, not a View; reach the panel's own views
     * through its fields.
     */
    @NonNull
    public final ToolbarLayoutBinding2 includedPanel;

    @NonNull
    public final Guideline bottomGuideline;

    @NonNull
    public final CardView cardContainer;

    @NonNull
    public final RecyclerView clipList;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final ConstraintLayout overlayLayout;

    @NonNull
    public final RecyclerView effectList;

    /**
     * Protected so the subclass's setViewModel can store the model here for its binding
     * expressions to read; it stays null until one is set.
     */
    protected TransitionViewModel mViewModel;

    /**
     * The parameters follow the field declaration order, which a subclass must match.
     * _localFieldCount tells ViewDataBinding how many observable fields the subclass tracks.
     */
    protected TimelineEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  LinearLayoutCompat toolbarLayout,
                                  ImageView backButton,
                                  ImageView undoButton,
                                  ImageView redoButton,
                                  ImageView playButton,
                                  ConstraintLayout previewContainer,
                                  Guideline topGuideline,
                                  NvsLiveWindow liveWindow,
                                  RelativeLayout timelineContainer,
                                  SeekBar seekBar,
                                  View divider,
                                  ToolbarLayoutBinding2 includedPanel,
                                  Guideline bottomGuideline,
                                  CardView cardContainer,
                                  RecyclerView clipList,
                                  TextView titleText,
                                  TextView durationText,
                                  TextView timeText,
                                  TextView hintText,
                                  ConstraintLayout overlayLayout,
                                  RecyclerView effectList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbarLayout = toolbarLayout;
        this.backButton = backButton;
        this.undoButton = undoButton;
        this.redoButton = redoButton;
        this.playButton = playButton;
        this.previewContainer = previewContainer;
        this.topGuideline = topGuideline;
        this.liveWindow = liveWindow;
        this.timelineContainer = timelineContainer;
        this.seekBar = seekBar;
        this.divider = divider;
        this.includedPanel = includedPanel;
        this.bottomGuideline = bottomGuideline;
        this.cardContainer = cardContainer;
        this.clipList = clipList;
        this.titleText = titleText;
        this.durationText = durationText;
        this.timeText = timeText;
        this.hintText = hintText;
        this.overlayLayout = overlayLayout;
        this.effectList = effectList;
    }

    /**
     * Nullable, so callers may clear the model; how the change triggers a rebind is left to the
     * implementing subclass.
     */
    public abstract void setViewModel(@Nullable TransitionViewModel viewModel);

}
