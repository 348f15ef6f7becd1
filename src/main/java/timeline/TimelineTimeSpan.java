/*
 * Draws the span as a rectangle scaled by pixelPerMicrosecond, with two white handles when it is
 * selected or always shown. A down near an end starts dragging that end; each move and the up turn
 * the finger's x back into a time, update that point and call its listener, and the up marks the
 * change as confirmed.
 */
package timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar over the thumbnail strip from an in point to an out point. Dragging its left or right
 * handle moves that point and reports the new time; the editor lays it out and selects it.
 */
public class TimelineTimeSpan extends View {

    /** The in point moved: the new time in microseconds, and whether the finger was lifted. */
    public interface OnLeftChangeListener {
        void onChange(long newTime, boolean isTimeConfirm);
    }

    /** The out point moved: the new time in microseconds, and whether the finger was lifted. */
    public interface OnRightChangeListener {
        void onChange(long newTime, boolean isTimeConfirm);
    }

    private final Paint paint = new Paint();
    /**
     * 12 dp in pixels, fixed at construction; at density 3 it is 36 px, and the grab zone reaches
     * twice that on each side of an end.
     */
    private final int handleWidth;
    private long inPoint;
    private long outPoint;
    private long duration;
    private double pixelPerMicrosecond;
    private int color;
    private boolean alwaysShowHandles;
    private boolean selected;
    /**
     * 0 for no drag, 1 for the in point, 2 for the out point; set on down and cleared on up or on
     * any other action.
     */
    private int draggedHandle;
    private OnLeftChangeListener leftChangeListener;
    private OnRightChangeListener rightChangeListener;

    public TimelineTimeSpan(Context context, long inPoint, long outPoint, long duration, double pixelPerMicrosecond,
                     int color, boolean alwaysShowHandles) {
        super(context);
        this.inPoint = inPoint;
        this.outPoint = outPoint;
        this.duration = duration;
        this.pixelPerMicrosecond = pixelPerMicrosecond;
        this.color = color;
        this.alwaysShowHandles = alwaysShowHandles;
        handleWidth = Math.round(12 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnChangeListener(OnLeftChangeListener listener) {
        leftChangeListener = listener;
    }

    public void setOnChangeListener(OnRightChangeListener listener) {
        rightChangeListener = listener;
    }

    public void setSpanSelected(boolean selected) {
        this.selected = selected;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Times become x positions by multiplying: an in point of 2,000,000 µs at 0.0001 px/µs
        // lands at 200 px.
        int left = (int) Math.round(inPoint * pixelPerMicrosecond);
        int right = (int) Math.round(outPoint * pixelPerMicrosecond);
        paint.setColor(color);
        canvas.drawRect(left, 0, right, getHeight(), paint);
        if (selected || alwaysShowHandles) {
            paint.setColor(0xFFFFFFFF);
            canvas.drawRect(left, 0, left + handleWidth, getHeight(), paint);
            canvas.drawRect(right - handleWidth, 0, right, getHeight(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!selected && !alwaysShowHandles) {
            return false;
        }
        // The finger's x mapped back to a time and clamped to 0..duration; x 150 at 0.0001 px/µs
        // gives 1,500,000 µs.
        long time = Math.max(0, Math.min(duration, Math.round(event.getX() / pixelPerMicrosecond)));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float left = (float) (inPoint * pixelPerMicrosecond);
                float right = (float) (outPoint * pixelPerMicrosecond);
                // The in point is tested first, so on a span narrower than the grab zones a touch
                // near both ends drags the in point.
                draggedHandle = Math.abs(event.getX() - left) <= handleWidth * 2 ? 1
                        : Math.abs(event.getX() - right) <= handleWidth * 2 ? 2 : 0;
                return draggedHandle != 0;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                boolean confirm = event.getAction() == MotionEvent.ACTION_UP;
                // The in point stays below the out point and the out point above the in point; a
                // time that would cross is ignored rather than clamped, so the point stays where
                // it was.
                if (draggedHandle == 1 && time < outPoint) {
                    inPoint = time;
                    if (leftChangeListener != null) leftChangeListener.onChange(inPoint, confirm);
                } else if (draggedHandle == 2 && time > inPoint) {
                    outPoint = time;
                    if (rightChangeListener != null) rightChangeListener.onChange(outPoint, confirm);
                }
                if (confirm) draggedHandle = 0;
                invalidate();
                return true;
            default:
                draggedHandle = 0;
                return false;
        }
    }
}
