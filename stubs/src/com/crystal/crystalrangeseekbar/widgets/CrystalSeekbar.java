// Stand-in for CrystalRangeSeekbar (not served): a one-thumb seek bar over a long range, set up by setters then apply().
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.SeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.SeekbarFinalValueListener;

/**
 * In this stub the XML attributes are handed only to View, and the bar and thumb are always drawn
 * in light grey and white. The library instead reads its range, start value and colours from those
 * attributes.
 */
public class CrystalSeekbar extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private long minValue = 0;
    private long maxValue = 100;
    private long minStartValue = 0;
    private long value;
    private SeekbarChangeListener changeListener;
    private SeekbarFinalValueListener finalValueListener;

    public CrystalSeekbar(Context context) {
        this(context, null);
    }

    public CrystalSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(Color.LTGRAY);
        thumbPaint.setColor(Color.WHITE);
    }

    public CrystalSeekbar setMinValue(Number min) {
        minValue = min.longValue();
        return this;
    }

    public CrystalSeekbar setMaxValue(Number max) {
        maxValue = max.longValue();
        return this;
    }

    /** Where the thumb stands once apply() is called. */
    public CrystalSeekbar setMinStartValue(Number start) {
        minStartValue = start.longValue();
        return this;
    }

    /** Takes the values set so far: the thumb moves to the start value, kept inside [min, max]. */
    public void apply() {
        setValue(minStartValue, false);
    }

    public void setOnSeekbarChangeListener(SeekbarChangeListener listener) {
        changeListener = listener;
        if (listener != null) {
            listener.onValueChanged(value, false);
        }
    }

    public void setOnSeekbarFinalValueListener(SeekbarFinalValueListener listener) {
        finalValueListener = listener;
    }

    private void setValue(long newValue, boolean fromUser) {
        value = Math.max(minValue, Math.min(maxValue, newValue));
        if (changeListener != null) {
            changeListener.onValueChanged(value, fromUser);
        }
        invalidate();
    }

    private float thumbX() {
        long range = Math.max(1, maxValue - minValue);
        return getPaddingLeft() + (value - minValue) * (float) trackWidth() / range;
    }

    private int trackWidth() {
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float fraction = Math.max(0f, Math.min(1f, (event.getX() - getPaddingLeft()) / trackWidth()));
        long touched = minValue + Math.round(fraction * (maxValue - minValue));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                setValue(touched, true);
                return true;
            case MotionEvent.ACTION_UP:
                setValue(touched, true);
                if (finalValueListener != null) {
                    finalValueListener.onFinalValue(value);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** A thumb-high bar (24dp plus padding), as wide as its parent lets it be. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int thumb = Math.round(24 * getResources().getDisplayMetrics().density);
        int width = resolveSize(Math.max(getSuggestedMinimumWidth(), 8 * thumb + getPaddingLeft() + getPaddingRight()),
                widthMeasureSpec);
        int height = resolveSize(Math.max(getSuggestedMinimumHeight(), thumb + getPaddingTop() + getPaddingBottom()),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float radius = getHeight() / 4f;
        canvas.drawRect(getPaddingLeft(), centerY - 2, getWidth() - getPaddingRight(), centerY + 2, barPaint);
        canvas.drawCircle(thumbX(), centerY, radius, thumbPaint);
    }
}
