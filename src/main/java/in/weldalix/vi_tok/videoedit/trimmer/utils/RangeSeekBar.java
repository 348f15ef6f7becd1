/*
 * Draws a two-handle trim range over a timeline, with shading outside the handles, bars between
 * them and time labels in seconds. Touches go from onTouchEvent to getPressedThumb and then to
 * trackTouchEvent. trackTouchEvent takes a position from screenToNormalized, limited so that at
 * least minShootTime stays between the handles, and passes it to setNormalizedMinValue or
 * setNormalizedMaxValue, which redraw. normalizedMin and normalizedMax place the handles across
 * the full width. normalizedMinTime and normalizedMaxTime span the width less two handle widths
 * and feed getSelectedMinValue and getSelectedMaxValue. The listener hears presses, releases and
 * dragThumbs moves through onRangeChanged.
 */
package in.weldalix.vi_tok.videoedit.trimmer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.jet.wakau.R;

import app.util.Logger;

import app.resources.ResourceUtils;

import java.text.DecimalFormat;

import trimutil.DensityUtils;
import trimutil.TimeFormatter;

public class RangeSeekBar extends View {
    private static final String TAG = "a";

    public enum Thumb {
        MIN, MAX
    }

    /**
     * onPointerMoved reports the raw touch x and which handle moved. onRangeChanged carries the
     * selected values in absoluteMin..absoluteMax units, the MotionEvent action (1 when sent from
     * dragThumbs), a clamped flag and the handle.
     */
    public interface OnRangeSeekBarChangeListener {

        void onPointerMoved(float positionX, boolean isLeft);
        void onRangeChanged(RangeSeekBar bar, long minValue, long maxValue,
                            int action, boolean clamped, Thumb pressedThumb);
    }

    private Paint bitmapPaint;

    private OnRangeSeekBarChangeListener listener;

    /**
     * Fraction of the time track (width minus two handle widths) where the start is selected. Only
     * screenToNormalized and state restore write it.
     */
    private double normalizedMinTime = 0d;

    private double normalizedMaxTime = 1d;

    private Bitmap leftThumbBitmap, rightThumbBitmap;

    private Bitmap activeThumbBitmap;

    private float thumbHalfWidth;

    private Thumb pressedThumb;
    /**
     * Set by screenToNormalized when the last move hit the minimum-duration limit, and passed on
     * to the listener.
     */
    private boolean clamped;

    private int touchSlop;

    /**
     * Always 0. It is the top of the handle bitmaps and the bound in the width guard of
     * screenToNormalized.
     */
    private final float unusedOffset = 0;

    private float touchX;

    private boolean dragging;
    /**
     * When true, onTouchEvent hands every event to View and the handles do not move.
     */
    private boolean touchDown;

    /**
     * Placeholder id until ACTION_DOWN records the real pointer.
     */
    private int activePointerId = 255;

    /**
     * Minimum selectable span in absoluteMin..absoluteMax units, 0 until setMinShootTime is
     * called.
     */
    private long minShootTime = 0;
    private long startSeconds = 0;
    private long endSeconds = 0;

    private int thumbWidth;

    private final Paint minTextPaint = new Paint();
    private final Paint maxTextPaint = new Paint();
    private Paint linePaint;
    private float barY = 0f;
    private boolean notifyWhileDragging = false;
    private double absoluteMin;
    private double absoluteMax;
    private double normalizedMin = 0d;
    private double normalizedMax = 1d;
    /**
     * Pixel width of minShootTime on the time track, recomputed on each screenToNormalized call.
     */
    private double pixelDuration = 1d;
    private final Paint shadowPaint = new Paint();
    private int whiteColor;

    public RangeSeekBar(Context context, long absoluteMin, long absoluteMax) {
        super(context);
        // whiteColor must be read before init, which uses it for the bar and label paints.
        whiteColor = getContext().getResources().getColor(R.color.white);
        this.absoluteMin = absoluteMin;
        this.absoluteMax = absoluteMax;
        setFocusable(true);
        setFocusableInTouchMode(true);
        init(context);
    }

    private void disallowParentIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void drawThumb(float screenCoord, boolean pressed, Canvas canvas, boolean isLeft) {
        // The left handle is drawn starting at its x and the right one ending at its x, so both
        // sit inside the selected span.
        canvas.drawBitmap(pressed ? activeThumbBitmap : (isLeft ? leftThumbBitmap : rightThumbBitmap), screenCoord - (!isLeft ? thumbWidth : 0), unusedOffset, bitmapPaint);
    }

    private void drawLabels(Canvas canvas) {
        // Labels show startSeconds and endSeconds from setTimeRange, not the dragged positions, so
        // they change only when setTimeRange is called again.
        String minLabel = TimeFormatter.format(startSeconds);
        String maxLabel = TimeFormatter.format(endSeconds);
        canvas.drawText(minLabel, normalizedToX(normalizedMin), 0, minTextPaint);
        canvas.drawText(maxLabel, normalizedToX(normalizedMax), 0, maxTextPaint);
    }

    /**
     * Each handle accepts touches within a full handle width (half width times 2) of its x. If
     * both accept, a touch right of the middle picks MIN and one left of it picks MAX. With width
     * 1000 and both handles near 950, a touch at 960 gives 0.96 and picks MIN, the handle that can
     * move away from the near edge.
     */
    private Thumb getPressedThumb(float touchX) {
        boolean minThumbPressed = isInThumbRange(touchX, normalizedMin, 2d);
        boolean maxThumbPressed = isInThumbRange(touchX, normalizedMax, 2d);

        if (minThumbPressed && maxThumbPressed) {
            return (touchX / getWidth() > 0.5f) ? Thumb.MIN : Thumb.MAX;
        } else if (minThumbPressed) {
            return Thumb.MIN;
        } else if (maxThumbPressed) {
            return Thumb.MAX;
        }
        return null;
    }

    /**
     * Bitmap drawables return their own bitmap, and vector drawables are rasterised at their
     * intrinsic size. Any other type, including a null drawable, throws IllegalArgumentException.
     */
    public static Bitmap loadBitmap(Context context, int resId) {
        Bitmap bitmap = null;
        Drawable drawable = ResourceUtils.getDrawable(context, resId);
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof VectorDrawableCompat) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } else if (drawable instanceof VectorDrawable) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } else {
            throw new IllegalArgumentException("unsupported drawable type");
        }
        return bitmap;
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        leftThumbBitmap = loadBitmap(context, R.drawable.ic_trim_box_left);
        rightThumbBitmap = loadBitmap(context, R.drawable.ic_trim_box_right);
        activeThumbBitmap = leftThumbBitmap;
        // The left bitmap's width serves as the width of both handles.
        thumbWidth = activeThumbBitmap.getWidth();
        // Integer division: a 25 px handle gives a half width of 12.
        thumbHalfWidth = thumbWidth / 2;


        int color = getContext().getResources().getColor(R.color.shadow_color);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(color);


        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(whiteColor);

        minTextPaint.setStrokeWidth(3);
        minTextPaint.setARGB(255, 51, 51, 51);
        minTextPaint.setTextSize(20);
        minTextPaint.setAntiAlias(true);
        // setColor replaces the grey set by setARGB above, so labels draw in whiteColor.
        minTextPaint.setColor(whiteColor);
        minTextPaint.setTextAlign(Paint.Align.LEFT);

        maxTextPaint.setStrokeWidth(3);
        maxTextPaint.setARGB(255, 51, 51, 51);
        maxTextPaint.setTextSize(20);
        maxTextPaint.setAntiAlias(true);
        maxTextPaint.setColor(whiteColor);
        // The end label is right-aligned at the right handle, mirroring the left-aligned start
        // label.
        maxTextPaint.setTextAlign(Paint.Align.RIGHT);
    }

    private boolean isInThumbRange(float touchX, double normalizedThumbValue, double scale) {
        return Math.abs(touchX - normalizedToX(normalizedThumbValue)) <= thumbHalfWidth * scale;
    }

    private int getValueLength() {
        // Length of the time track, the width left after both handles: 1000 - 2 * 50 = 900.
        return getWidth() - thumbWidth * 2;
    }

    private boolean isInThumbRangeRight(float touchX, double normalizedThumbValue, double scale) {

        // Measures from the left handle's right edge (its x plus thumbWidth) rather than from its
        // x.
        return Math.abs((touchX - normalizedToX(normalizedThumbValue) - thumbWidth)) <= thumbHalfWidth * scale;
    }

    private float normalizedToX(double normalizedValue) {
        // Positions fall inside the horizontal padding: with width 1000, no padding and value 0.4,
        // x is 400.
        return (float) (getPaddingLeft() + normalizedValue * (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    private long normalizedToValue(double normalized) {
        // Truncates toward zero: absoluteMin 0, absoluteMax 60000 and 0.25 give 15000.
        return (long) (absoluteMin + normalized * (absoluteMax - absoluteMin));
    }

    private void onPointerUp(MotionEvent event) {
        // Takes the index of the lifted pointer from the action. If that was the tracked pointer,
        // tracking moves to the other of the first two pointers and touchX restarts there.
        final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = event.getPointerId(pointerIndex);

        if (pointerId == activePointerId) {
            final int newPointerIndex = (pointerIndex == 0) ? 1 : 0;
            touchX = event.getX(newPointerIndex);
            activePointerId = event.getPointerId(newPointerIndex);
        }
    }

    // Converts a touch position to a normalized thumb position, keeping at least
    // the minimum shoot time between both thumbs; also updates the selected time.
    private double screenToNormalized(float screenCoord, int thumb) {
        int width = getWidth();
        if (width <= 2 * unusedOffset) {
            return 0d;
        } else {
            clamped = false;
            double touchTime = screenCoord;
            float minThumbX = normalizedToX(normalizedMin);
            float maxThumbX = normalizedToX(normalizedMax);
            // Pixel length of minShootTime on the time track. minShootTime 3000 over a range of
            // 60000, with width 1000 and 50 px handles, gives 3000 / 60000 * 900 = 45.
            double s = 1d * minShootTime / (absoluteMax - absoluteMin) * (width - thumbWidth * 2);
            // Ranges above 300000 keep four decimals. Shorter ones round s + 0.5, so the gap
            // rounds up: 45 becomes 46 and 45.2 becomes 46.
            if (absoluteMax > 3 * 100000) {
                pixelDuration = Double.parseDouble(
                        new DecimalFormat("0.0000").format(s));
            } else {
                pixelDuration = Math.round(s + 0.5f);
            }
            if (thumb == 0) {

                // Touches within a quarter handle of the left handle's right edge leave it where
                // it is.
                if (isInThumbRangeRight(screenCoord, normalizedMin, 0.5d)) {
                    return normalizedMin;
                }
                float extra = 0;
                // extra is the space right of the end handle. The furthest the start can go is the
                // track length minus that space and the minimum gap.
                if ((getWidth() - maxThumbX) >= 0) {
                    extra = getWidth() - maxThumbX;
                }
                double maxValue = getValueLength() - (extra + pixelDuration);

                if (touchTime > minThumbX) {
                    touchTime = minThumbX + (touchTime - minThumbX);
                } else if (touchTime <= minThumbX) {
                    touchTime = minThumbX - (minThumbX - touchTime);
                }
                // With width 1000, 50 px handles, the end handle at 1000 and a gap of 46, the
                // limit is 900 - 46 = 854. A touch at 400 is kept, while one at 900 is clamped to
                // 854.
                if (touchTime > maxValue) {
                    clamped = true;
                } else {
                    maxValue = touchTime;
                }
                // Positions closer to the left edge than two thirds of a handle (33 px for a 50 px
                // handle) snap to 0.
                if (maxValue < (thumbWidth * 2) / 3) {
                    maxValue = 0;
                }

                maxValue = maxValue - 0;
                // The time fraction divides by the track length and the drawn fraction by the full
                // width, so 400 gives 400 / 900 ≈ 0.444 and 400 / 1000 = 0.4.
                normalizedMinTime = Math.min(1d, Math.max(0d, maxValue / (width - thumbWidth * 2)));
                return Math.min(1d, Math.max(0d, maxValue / (width - 0)));

            } else {
                // Touches within a quarter handle of the end handle's x leave it where it is.
                if (isInThumbRange(screenCoord, normalizedMax, 0.5d)) {
                    return normalizedMax;
                }
                // Largest allowed distance of the end from the right edge: the track length minus
                // the start's x and the gap, for example 900 - (100 + 46) = 754.
                double leftValue = getValueLength() - (minThumbX + pixelDuration);

                if (touchTime > maxThumbX) {
                    touchTime = maxThumbX + (touchTime - maxThumbX);
                } else if (touchTime <= maxThumbX) {
                    touchTime = maxThumbX - (maxThumbX - touchTime);
                }
                // rightValue is the touch's distance from the right edge. Past the limit, the
                // touch is pulled back to width - leftValue and clamped is set.
                double rightValue = (getWidth()) - touchTime;

                if (rightValue > leftValue) {
                    clamped = true;
                    touchTime = (getWidth()) - leftValue;

                } else {
                    leftValue = rightValue;
                }


                // Within two thirds of a handle of the right edge the end snaps to the full width:
                // a touch at 990 gives 10 < 33, so the end becomes 1000.
                if (leftValue < (thumbWidth * 2) / 3) {
                    touchTime = getWidth();
                    leftValue = 0;
                }
                leftValue = leftValue - 0;

                // A distance of 400 gives a time fraction of 1 - 400 / 900 ≈ 0.556 and a drawn
                // fraction of 600 / 1000 = 0.6.
                normalizedMaxTime = Math.min(1d, Math.max(0d, 1 - (leftValue / (width - thumbWidth * 2))));
                return Math.min(1d, Math.max(0d, (touchTime - 0) / (width - 0)));
            }

        }
    }

    private void trackTouchEvent(MotionEvent event) {
        // Moves with more than one pointer down are ignored.
        if (event.getPointerCount() > 1) {
            return;
        }
        int pointerIndex;

        pointerIndex = event.findPointerIndex(activePointerId);
        float x;
        // getX fails for an index that is not present, such as -1 from findPointerIndex, and the
        // event is then dropped.
        try {
            x = event.getX(pointerIndex);
        } catch (Exception e) {
            return;
        }

        // The setter clamps the new fraction again, so the start never passes the end.
        if (Thumb.MIN.equals(pressedThumb)) {
            setNormalizedMinValue(screenToNormalized(x, 0));
            if (listener != null)
                listener.onPointerMoved(x, true);
        } else if (Thumb.MAX.equals(pressedThumb)) {
            setNormalizedMaxValue(screenToNormalized(x, 1));
            if (listener != null)
                listener.onPointerMoved(x, false);
        }
    }

    private double valueToNormalized(long value) {
        // A zero-width range maps every value to 0 instead of dividing by zero.
        if (0 == absoluteMax - absoluteMin) {
            return 0d;
        }
        return (value - absoluteMin) / (absoluteMax - absoluteMin);
    }

    public long getSelectedMaxValue() {
        // Reads the time fractions, not the drawn positions, which setSelectedMinValue and
        // setSelectedMaxValue change alone.
        return normalizedToValue(normalizedMaxTime);
    }

    public long getSelectedMinValue() {

        return normalizedToValue(normalizedMinTime);

    }

    void startDragging() {
        dragging = true;
    }

    void stopDragging() {
        dragging = false;
    }

    /**
     * Moves handles to the given x positions as if dragged, and a distance of 0 or less leaves
     * that side alone. Each moved side reports action 1, the value of MotionEvent.ACTION_UP.
     */
    public void dragThumbs(float leftThumbDistance, float rightThumbDistance) {
        if (leftThumbDistance > 0) {
            setNormalizedMinValue(screenToNormalized(leftThumbDistance, 0));
            RangeSeekBar.OnRangeSeekBarChangeListener listener = this.listener;
            if (listener != null)
                listener.onRangeChanged(this, getSelectedMinValue(), getSelectedMaxValue(), 1, true, Thumb.MIN);
        }
        if (rightThumbDistance > 0) {
            setNormalizedMaxValue(screenToNormalized(rightThumbDistance, 1));
            RangeSeekBar.OnRangeSeekBarChangeListener listener = this.listener;
            if (listener != null)
                listener.onRangeChanged(this, getSelectedMinValue(), getSelectedMaxValue(), 1, false, Thumb.MAX);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shaded area on the right stops at the right padding.
        float width = getWidth() - getPaddingRight();

        float leftThumbX = normalizedToX(normalizedMin);
        float RightThumbX = normalizedToX(normalizedMax);
        // Shades everything left of the start handle and right of the end handle.
        Rect leftSelectedValuesRect = new Rect(0, getHeight(),
                (int) leftThumbX, 0);
        Rect rightSelectedValuesRect = new Rect((int) RightThumbX, getHeight(), (int) width, 0);
        canvas.drawRect(leftSelectedValuesRect, shadowPaint);
        canvas.drawRect(rightSelectedValuesRect, shadowPaint);
        // 2 dp bars along the top (barY, 0) and the bottom edge join the two handles.
        canvas.drawRect(leftThumbX, barY,
                RightThumbX, barY + DensityUtils.dpToPx(2), linePaint);
        canvas.drawRect(leftThumbX, getHeight() - DensityUtils.dpToPx(2),
                RightThumbX, getHeight(), linePaint);

        // Handles are drawn after the shading and bars so they appear on top.
        drawThumb(normalizedToX(normalizedMin), false, canvas, true);

        drawThumb(normalizedToX(normalizedMax), false, canvas, false);

        drawLabels(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED falls back to 300 by 120 px. Any other mode, including AT_MOST, takes the
        // offered size as is.
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int width = 300;
        if (widthMode != MeasureSpec.UNSPECIFIED) {
            width = widthSize;
        }

        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int height = 120;
        if (heightMode != MeasureSpec.UNSPECIFIED) {
            height = heightSize;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Expects the Bundle built by onSaveInstanceState. Both pairs of fractions are restored,
        // so drawn positions and selected times agree.
        final Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("SUPER"));
        normalizedMin = bundle.getDouble("MIN");
        normalizedMax = bundle.getDouble("MAX");
        normalizedMinTime = bundle.getDouble("MIN_TIME");
        normalizedMaxTime = bundle.getDouble("MAX_TIME");
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("SUPER", super.onSaveInstanceState());
        bundle.putDouble("MIN", normalizedMin);
        bundle.putDouble("MAX", normalizedMax);
        bundle.putDouble("MIN_TIME", normalizedMinTime);
        bundle.putDouble("MAX_TIME", normalizedMaxTime);
        return bundle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events go to View unchanged when touchDown is set, when more than one pointer is down,
        // or when the range is no longer than minShootTime. A disabled bar consumes nothing.
        if (touchDown) {
            return super.onTouchEvent(event);
        }

        if (event.getPointerCount() > 1) {
            return super.onTouchEvent(event);
        }
        if (!isEnabled()) {
            return false;
        }
        if (absoluteMax <= minShootTime) {
            return super.onTouchEvent(event);
        }
        int pointerIndex;
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                // Tracks the most recently added pointer.
                activePointerId = event.getPointerId(event.getPointerCount() - 1);
                pointerIndex = event.findPointerIndex(activePointerId);
                touchX = event.getX(pointerIndex);

                pressedThumb = getPressedThumb(touchX);
                // Touches away from both handles are left to View.
                if (pressedThumb == null)
                    return super.onTouchEvent(event);
                setPressed(true);
                startDragging();
                // The handle jumps to the finger on press.
                trackTouchEvent(event);
                disallowParentIntercept();
                if (listener != null)
                    listener.onRangeChanged(this, getSelectedMinValue(), getSelectedMaxValue(), MotionEvent.ACTION_DOWN, clamped, pressedThumb);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb == null) {
                    return true;
                }
                if (dragging) {
                    trackTouchEvent(event);
                } else {
                    final int index = event.findPointerIndex(activePointerId);
                    final float x;
                    x = event.getX(index);

                    // Before dragging starts, movement within touchSlop is ignored.
                    if (Math.abs(x - touchX) > touchSlop) {
                        setPressed(true);
                        Logger.debug(TAG, "No drag");
                        invalidate();
                        startDragging();
                        trackTouchEvent(event);
                        disallowParentIntercept();
                    }
                }
                // Move updates reach the listener only after setNotifyWhileDragging(true).
                if (notifyWhileDragging && listener != null) {
                    listener.onRangeChanged(this, getSelectedMinValue(), getSelectedMaxValue(), MotionEvent.ACTION_MOVE, clamped, pressedThumb);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A release always applies the final x, so a tap with no drag still moves the
                // handle once through a short start/stop drag.
                if (dragging) {
                    trackTouchEvent(event);
                    stopDragging();
                    setPressed(false);
                } else {
                    startDragging();
                    trackTouchEvent(event);
                    stopDragging();
                }
                invalidate();
                if (listener != null)
                    listener.onRangeChanged(this, getSelectedMinValue(), getSelectedMaxValue(), MotionEvent.ACTION_UP, clamped, pressedThumb);
                // Cleared so later moves without a new press stop at the pressedThumb check.
                pressedThumb = null;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                final int index = event.getPointerCount() - 1;
                touchX = event.getX(index);
                activePointerId = event.getPointerId(index);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel stops dragging without telling the listener.
                if (dragging) {
                    stopDragging();
                    setPressed(false);
                }

                break;
            default:
                return true;
        }
        invalidate();
        return true;
    }

    public void setTimeRange(long seconds, long endSeconds) {
        // Both values are divided by 1000 and truncated for the labels, so 65432 becomes 65.
        this.startSeconds = seconds / 1000L;
        this.endSeconds = endSeconds / 1000L;
    }

    public void setMinShootTime(long minShootTime) {
        this.minShootTime = minShootTime;
    }

    public void setNormalizedMaxValue(double value) {
        // Held between normalizedMin and 1, so the end handle cannot cross the start.
        normalizedMax = Math.max(0d, Math.min(1d, Math.max(value, normalizedMin)));
        invalidate();
    }

    public void setNormalizedMinValue(double value) {
        // Held between 0 and normalizedMax, so the start handle cannot cross the end.
        normalizedMin = Math.max(0d, Math.min(1d, Math.min(value, normalizedMax)));
        invalidate();
    }

    public void setNotifyWhileDragging(boolean flag) {
        notifyWhileDragging = flag;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setSelectedMaxValue(long value) {
        // Only the drawn position changes, and a zero-width range pins the handle at the end.
        if (0 == absoluteMax - absoluteMin) {
            setNormalizedMaxValue(1d);
        } else {
            setNormalizedMaxValue(valueToNormalized(value));
        }
    }

    public void setSelectedMinValue(long value) {
        // A zero-width range pins the handle at the start.
        if (0 == absoluteMax - absoluteMin) {
            setNormalizedMinValue(0d);
        } else {
            setNormalizedMinValue(valueToNormalized(value));
        }
    }


    public void setTouchDown(boolean touchDown) {
        this.touchDown = touchDown;
    }
}
