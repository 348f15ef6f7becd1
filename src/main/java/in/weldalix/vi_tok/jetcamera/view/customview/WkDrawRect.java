/*
 * Keeps a copy of four corner points and a mode, draws them as a closed outline with round
 * handles, and turns touches into listener calls. ACTION_DOWN picks one action by hit test, and
 * the later MOVE and UP events act on it. Moves past the touch slop become drag or
 * scale-and-rotate reports. An UP without such a move becomes delete, flip or tap. Drawing and hit
 * testing share the corner list, so both need all four corners.
 */
package in.weldalix.vi_tok.jetcamera.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The frame drawn round the selected sticker or caption on the live window. Its four corners come
 * from the editor in view coordinates (top-left, bottom-left, bottom-right, top-right). The
 * top-left handle deletes, the top-right handle flips a sticker, the bottom-right handle scales and
 * rotates about the centre, and a drag inside moves it; a short touch inside is a tap.
 */
public class WkDrawRect extends View {

    /** Mode of a sticker frame, which also has the flip handle. */
    public static final int MODE_STICKER = 1;

    public interface OnTouchListener {
        void onTap();

        void onTouchUp(PointF point);

        void onScale(float scaleX, float scaleY, PointF center);

        void onTouchDown(PointF point);

        void onDrag(PointF startPoint, PointF endPoint);

        void onEditModeChanged(boolean editing);

        void onDelete();

        void onScaleAndRotate(float scale, PointF center, float angle);

        void onHorizontalFlip();

        void onSelectionChanged(boolean selected);
    }

    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int SCALE_ROTATE = 2;
    private static final int DELETE = 3;
    private static final int FLIP = 4;

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path framePath = new Path();
    private final List<PointF> vertices = new ArrayList<>();
    /**
     * 12 dp. A touch counts as on a handle within one and a half times this radius, which is 18
     * dp.
     */
    private final float handleRadius;
    private final int touchSlop;
    private OnTouchListener listener;
    private int mode;
    private int action = NONE;
    /**
     * down is where the gesture began and is used for the slop test. previous is the last reported
     * point, so each drag or rotate step is measured from it.
     */
    private final PointF down = new PointF();
    private final PointF previous = new PointF();
    /**
     * Set once the finger leaves the slop circle, and it stays set for the rest of the gesture. It
     * decides whether UP counts as a click.
     */
    private boolean moved;

    public WkDrawRect(Context context) {
        this(context, null);
    }

    public WkDrawRect(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(1.5f * density);
        framePaint.setColor(Color.WHITE);
        handlePaint.setColor(Color.WHITE);
    }

    public void setOnTouchListener(OnTouchListener listener) {
        this.listener = listener;
    }

    /** Sets the frame's corners (view coordinates) and its mode, and redraws it. */
    public void setDrawRect(List<PointF> points, int mode) {
        // Copies the points, so later changes to the caller's objects do not move the frame. Null,
        // or fewer than four points, leaves a frame that is neither drawn nor touchable.
        vertices.clear();
        if (points != null) {
            for (PointF p : points) {
                vertices.add(new PointF(p.x, p.y));
            }
        }
        this.mode = mode;
        invalidate();
    }

    private PointF center() {
        float x = 0;
        float y = 0;
        for (PointF p : vertices) {
            x += p.x;
            y += p.y;
        }
        // The mean of the corners. It is reached only with four corners present, so the size is
        // never zero here.
        return new PointF(x / vertices.size(), y / vertices.size());
    }

    private boolean near(PointF vertex, float x, float y) {
        return Math.hypot(vertex.x - x, vertex.y - y) <= handleRadius * 1.5f;
    }

    private boolean inside(float x, float y) {
        framePath.reset();
        framePath.moveTo(vertices.get(0).x, vertices.get(0).y);
        for (int i = 1; i < vertices.size(); i++) {
            framePath.lineTo(vertices.get(i).x, vertices.get(i).y);
        }
        framePath.close();
        RectF bounds = new RectF();
        framePath.computeBounds(bounds, true);
        Region region = new Region();
        // The region is clipped to the path's bounds, and the touch point is truncated to whole
        // pixels before the test.
        region.setPath(framePath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        return region.contains((int) x, (int) y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch pass to the views below when there is no listener or no
        // frame.
        if (listener == null || vertices.size() < 4) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        PointF point = new PointF(x, y);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down.set(x, y);
                previous.set(x, y);
                moved = false;
                // The order settles overlaps: delete wins over flip, flip over scale, and any
                // handle over the inside. The flip handle counts only in sticker mode.
                if (near(vertices.get(0), x, y)) {
                    action = DELETE;
                } else if (mode == MODE_STICKER && near(vertices.get(3), x, y)) {
                    action = FLIP;
                } else if (near(vertices.get(2), x, y)) {
                    action = SCALE_ROTATE;
                } else if (inside(x, y)) {
                    action = MOVE;
                } else {
                    action = NONE;
                }
                // Selection is reported even when the touch misses. Returning false in that case
                // means this view gets no further events of the gesture.
                listener.onSelectionChanged(action != NONE);
                listener.onTouchDown(point);
                return action != NONE;
            case MotionEvent.ACTION_MOVE:
                if (!moved && Math.hypot(x - down.x, y - down.y) > touchSlop) {
                    moved = true;
                }
                // Movement within the slop is swallowed, so a tap does not nudge the frame.
                if (!moved) {
                    return true;
                }
                if (action == MOVE) {
                    // The first drag after the slop runs from the down point, because previous has
                    // not been updated until now, so no distance is lost.
                    listener.onDrag(new PointF(previous.x, previous.y), point);
                } else if (action == SCALE_ROTATE) {
                    PointF c = center();
                    // Scale is the ratio of the finger's distances from the centre, and angle is
                    // the change in its direction. With centre (100,100), previous (150,100) and
                    // now (100,150), scale is 1 and angle is -90. The before>0 check skips a step
                    // that starts exactly on the centre.
                    double before = Math.hypot(previous.x - c.x, previous.y - c.y);
                    double after = Math.hypot(x - c.x, y - c.y);
                    if (before > 0) {
                        float angle = (float) Math.toDegrees(Math.atan2(previous.y - c.y, previous.x - c.x)
                                - Math.atan2(y - c.y, x - c.x));
                        listener.onScaleAndRotate((float) (after / before), c, angle);
                    }
                }
                previous.set(x, y);
                return true;
            case MotionEvent.ACTION_UP:
                // Only a gesture that never moved counts as a click. A handle fires its action,
                // the inside is a tap, and the scale handle does nothing.
                if (!moved) {
                    if (action == DELETE) {
                        listener.onDelete();
                    } else if (action == FLIP) {
                        listener.onHorizontalFlip();
                    } else if (action == MOVE) {
                        listener.onTap();
                    }
                }
                listener.onTouchUp(point);
                action = NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel clears the action without calling onTouchUp.
                action = NONE;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (vertices.size() < 4) {
            return;
        }
        framePath.reset();
        framePath.moveTo(vertices.get(0).x, vertices.get(0).y);
        for (int i = 1; i < vertices.size(); i++) {
            framePath.lineTo(vertices.get(i).x, vertices.get(i).y);
        }
        framePath.close();
        canvas.drawPath(framePath, framePaint);
        canvas.drawCircle(vertices.get(0).x, vertices.get(0).y, handleRadius, handlePaint);
        canvas.drawCircle(vertices.get(2).x, vertices.get(2).y, handleRadius, handlePaint);
        // Only sticker frames draw the flip handle, which matches its hit test.
        if (mode == MODE_STICKER) {
            canvas.drawCircle(vertices.get(3).x, vertices.get(3).y, handleRadius, handlePaint);
        }
    }
}
