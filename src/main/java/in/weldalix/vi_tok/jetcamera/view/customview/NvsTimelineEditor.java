/*
 * Wraps a thumbnail sequence view and puts a frame layer inside it to hold the time span bars, so
 * the bars scroll with the thumbnails. pixelPerMicrosecond, duration and the paddings are shared
 * state. initTimelineEditor sizes the layer from them, addTimeSpan sizes each bar from them, and
 * the scroll callback turns scroll pixels back into time. Set the scale and paddings before
 * initTimelineEditor, and call it before adding spans, because duration starts at 0.
 */
package in.weldalix.vi_tok.jetcamera.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meicam.sdk.NvsMultiThumbnailSequenceView;

import java.util.ArrayList;

import timeline.TimelineTimeSpan;

/**
 * The editing strip under a preview: the clips' thumbnail sequence, scrolled by the user to pick
 * a time, with time span bars laid over it (a sticker's or caption's duration, the trim range).
 * Scrolling reports the time at the strip's start padding.
 */
public class NvsTimelineEditor extends FrameLayout {

    /** The strip scrolled to the given time, in microseconds. */
    public interface OnScrollListener {
        void onScroll(long timeStamp);
    }

    private final NvsMultiThumbnailSequenceView multiThumbnailSequenceView;
    private final FrameLayout spanLayer;
    /**
     * Holds the spans that were added and not yet removed, in the order they were added; selection
     * walks this list.
     */
    private final ArrayList<TimelineTimeSpan> timeSpans = new ArrayList<>();
    /**
     * Read from the sequence view at construction. Change it only through setPixelPerMicrosecond,
     * so the view and this copy agree.
     */
    private double pixelPerMicrosecond;
    private long duration;
    private int sequenceLeftPadding;
    private int sequenceRightPadding;
    private int timeSpanLeftPadding;
    /**
     * New bars are built differently only for the exact string NvsTimelineTimeSpanExt; any other
     * value gives plain bars.
     */
    private String timeSpanType = "NvsTimelineTimeSpan";
    private OnScrollListener scrollListener;

    public NvsTimelineEditor(Context context) {
        this(context, null);
    }

    public NvsTimelineEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        multiThumbnailSequenceView = new NvsMultiThumbnailSequenceView(context);
        multiThumbnailSequenceView.setHorizontalScrollBarEnabled(false);
        spanLayer = new FrameLayout(context);
        multiThumbnailSequenceView.addView(spanLayer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(multiThumbnailSequenceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pixelPerMicrosecond = multiThumbnailSequenceView.getPixelPerMicrosecond();
        // The scroll offset in pixels divided by the scale gives microseconds. At 0.0001 pixels
        // per microsecond, a 250 px scroll reports 2,500,000.
        multiThumbnailSequenceView.setOnScrollChangeListenser((view, x, oldX) -> {
            if (scrollListener != null) {
                scrollListener.onScroll(Math.round(x / pixelPerMicrosecond));
            }
        });
    }

    public NvsMultiThumbnailSequenceView getMultiThumbnailSequenceView() {
        return multiThumbnailSequenceView;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public double getPixelPerMicrosecond() {
        return pixelPerMicrosecond;
    }

    public void setPixelPerMicrosecond(double pixelPerMicrosecond) {
        this.pixelPerMicrosecond = pixelPerMicrosecond;
        multiThumbnailSequenceView.setPixelPerMicrosecond(pixelPerMicrosecond);
    }

    public void setSequencLeftPadding(int padding) {
        sequenceLeftPadding = padding;
        multiThumbnailSequenceView.setStartPadding(padding);
    }

    public void setSequencRightPadding(int padding) {
        sequenceRightPadding = padding;
        multiThumbnailSequenceView.setEndPadding(padding);
    }

    public void setTimeSpanLeftPadding(int padding) {
        timeSpanLeftPadding = padding;
    }

    /** "NvsTimelineTimeSpanExt" bars always show their handles (a trim range); plain ones only when selected. */
    public void setTimeSpanType(String type) {
        timeSpanType = type;
    }

    /** The strip's width for the whole duration, in pixels. */
    public int getSequenceWidth() {
        // Rounded to the nearest pixel; for example, 10,000,000 µs at 0.0001 px/µs gives 1000 px.
        return (int) Math.round(duration * pixelPerMicrosecond);
    }

    /** Shows the clips of a timeline of the given duration, in microseconds. */
    public void initTimelineEditor(ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> descs, long duration) {
        this.duration = duration;
        multiThumbnailSequenceView.setThumbnailSequenceDescArray(descs);
        // The layer's width includes both paddings, so it matches the full scroll width of the
        // thumbnails. Existing bars are dropped because they were built with the old duration and
        // scale.
        spanLayer.setLayoutParams(new FrameLayout.LayoutParams(
                sequenceLeftPadding + getSequenceWidth() + sequenceRightPadding, ViewGroup.LayoutParams.MATCH_PARENT));
        removeAllTimeSpans();
    }

    public TimelineTimeSpan addTimeSpan(long inPoint, long outPoint) {
        return addTimeSpan(inPoint, outPoint, 0x99FFFFFF);
    }

    public TimelineTimeSpan addTimeSpan(long inPoint, long outPoint, int color) {
        // Returns null for a negative start, an end past the duration, or an empty or reversed
        // range. Before initTimelineEditor the duration is 0, so every request is rejected.
        if (inPoint < 0 || outPoint > duration || inPoint >= outPoint) {
            return null;
        }
        TimelineTimeSpan timeSpan = new TimelineTimeSpan(getContext(), inPoint, outPoint, duration,
                pixelPerMicrosecond, color, "NvsTimelineTimeSpanExt".equals(timeSpanType));
        // Each bar is as wide as the whole sequence and is shifted right by timeSpanLeftPadding;
        // the bar is given the range, the duration and the scale.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getSequenceWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
        params.leftMargin = timeSpanLeftPadding;
        spanLayer.addView(timeSpan, params);
        timeSpans.add(timeSpan);
        return timeSpan;
    }

    public void removeTimeSpan(TimelineTimeSpan timeSpan) {
        // A span that is not in the list, or was already removed, is ignored.
        if (timeSpans.remove(timeSpan)) {
            spanLayer.removeView(timeSpan);
        }
    }

    public void removeAllTimeSpans() {
        timeSpans.clear();
        spanLayer.removeAllViews();
    }

    /** Selects this bar (its handles show and can be dragged) and unselects the others. */
    public void selectTimeSpan(TimelineTimeSpan timeSpan) {
        for (TimelineTimeSpan span : timeSpans) {
            span.setSpanSelected(span == timeSpan);
        }
        if (timeSpan != null) {
            // Moves the selected bar to the top of the layer's child order, so it is drawn above
            // the others.
            timeSpan.bringToFront();
        }
    }

    public void unselectAllTimeSpans() {
        selectTimeSpan(null);
    }
}
