/*
 * Draws a circular progress ring. setProgress clamps and stores a percentage and asks for a
 * redraw, and onDraw fits a square into the view, strokes a full light grey circle, then strokes a
 * white arc over it for the stored percentage.
 */
package in.weldalix.vi_tok.jetcamera.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring of the compile dialog: a grey circle with an arc over it for the progress, 0 to 100.
 */
public class CircleProgressBar2 extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public CircleProgressBar2(Context context) {
        super(context);
    }

    public CircleProgressBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // Clamped to 0–100, so 150 draws a full ring and -5 an empty one.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = getResources().getDisplayMetrics().density * 4;
        // The square is inset by one stroke width because the stroke is centred on the arc; a
        // 100×80 view at density 2 gets an 8 px stroke and a 72 px square.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        bounds.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(bounds, 0, 360, false, paint);
        paint.setColor(Color.WHITE);
        // Starts at 12 o'clock and sweeps clockwise at 3.6 degrees per percent, so 25 draws a
        // quarter.
        canvas.drawArc(bounds, -90, progress * 3.6f, false, paint);
    }
}
