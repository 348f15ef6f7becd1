/*
 * Slides a rectangle fitted into the start bounds horizontally across them. setEnd, which the
 * constructor runs, fixes the starting rectangle and the slide distance. interpolateRect writes
 * into current a copy of that rectangle, offset by the distance times the interpolated fraction.
 */
package app.anim;

import android.graphics.Rect;
import android.graphics.RectF;

import app.geometry.RectFitter;

public class SlideAnimation extends BoundsAnimation {
    private float slideDistance;
    private RectF scaledSize = new RectF();
    private RectF startRect = new RectF();

    public SlideAnimation(final Rect start, final RectF current, final RectF end) {
        super(start, current, end);
        setEnd(end);
    }

    @Override
    public Object evaluate(final float fraction) {
        return interpolateRect(fraction);
    }

    @Override
    public RectF interpolateRect(final float fraction) {
        this.fraction = interpolator.getInterpolation(fraction);
        current.set(startRect);
        current.offset(slideDistance * this.fraction, 0);
        return current;
    }

    @Override
    public void setEnd(final RectF value) {
        end = value;
        scaledSize.set(RectFitter.fitCenter(null, start.width(), start.height(), end.width(), end.height()));
        float centerY = start.centerY();
        // The rectangle starts at x 0, vertically centered on the start bounds. With a start 300
        // wide and a fitted width of 200, it moves 100 to the right.
        startRect.set(0, centerY - scaledSize.height() / 2, scaledSize.width(), centerY + scaledSize.height() / 2);
        slideDistance = start.width() - scaledSize.width();
        current.set(startRect);
        current.offset(slideDistance * fraction, 0);
    }
}
