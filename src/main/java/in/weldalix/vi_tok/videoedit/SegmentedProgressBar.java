package in.weldalix.vi_tok.videoedit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera's recording bar: the recorded time fills it from the left, and a divider marks the
 * end of each recorded clip. Removing a clip moves the progress back and drops the dividers past it.
 */
public class SegmentedProgressBar extends View {

    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Divider positions, in the same unit as the progress. */
    private final List<Long> dividers = new ArrayList<>();
    private int[] shaderColors;
    private int max = 100;
    private long progress;
    private boolean dividerEnabled;
    private float dividerWidth = 2f;

    public SegmentedProgressBar(Context context) {
        this(context, null);
    }

    public SegmentedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.argb(80, 255, 255, 255));
        progressPaint.setColor(Color.RED);
        dividerPaint.setColor(Color.WHITE);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    public void setDividerEnabled(boolean enabled) {
        dividerEnabled = enabled;
        invalidate();
    }

    public void setDividerWidth(float width) {
        dividerWidth = width;
        invalidate();
    }

    public void setShader(int[] colors) {
        shaderColors = colors;
        updateShader();
        invalidate();
    }

    public void setProgress(long progress) {
        this.progress = progress;
        invalidate();
    }

    /** Marks the end of the clip just recorded at the current progress. */
    public void addDivider() {
        if (progress > 0 && (dividers.isEmpty() || dividers.get(dividers.size() - 1) != progress)) {
            dividers.add(progress);
        }
        invalidate();
    }

    /**
     * Takes the progress back to the given time and drops every divider after it, so the segment
     * of the removed clip disappears.
     */
    public void removeSegment(long progress) {
        this.progress = Math.max(0, progress);
        while (!dividers.isEmpty() && dividers.get(dividers.size() - 1) > this.progress) {
            dividers.remove(dividers.size() - 1);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader();
    }

    private void updateShader() {
        if (shaderColors != null && shaderColors.length > 1 && getWidth() > 0) {
            progressPaint.setShader(new LinearGradient(0, 0, getWidth(), 0, shaderColors, null, Shader.TileMode.CLAMP));
        } else {
            progressPaint.setShader(null);
            if (shaderColors != null && shaderColors.length == 1) {
                progressPaint.setColor(shaderColors[0]);
            }
        }
    }

    private float toX(long value) {
        if (max <= 0) {
            return 0;
        }
        return Math.min(1f, (float) value / max) * getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        canvas.drawRect(0, 0, getWidth(), height, trackPaint);
        canvas.drawRect(0, 0, toX(progress), height, progressPaint);
        if (dividerEnabled) {
            for (long divider : dividers) {
                float x = toX(divider);
                canvas.drawRect(x - dividerWidth, 0, x, height, dividerPaint);
            }
        }
    }
}
