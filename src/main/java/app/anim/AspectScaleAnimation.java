/*
 * Animates a rectangle's size about the center of the start bounds, between a size fitted into
 * those bounds and that size scaled by the ratio of the two aspects. setEnd, which the constructor
 * also runs, derives the start size, the end size and the center. interpolateRect then blends the
 * two sizes by the interpolated fraction and writes the result into the shared current rectangle.
 * The last interpolated fraction is kept, so a later setEnd puts current at the same point in the
 * animation.
 */
package app.anim;

import android.graphics.Rect;
import android.graphics.RectF;

import app.geometry.RectFitter;

/*
 * this class animates bounds of an object like aspect ratio is changed.
 * The resulting rectangle will become fitCenter in start bounds
 */
public class AspectScaleAnimation extends BoundsAnimation {
    private RectF scaledRect = new RectF();
    private float centerX, centerY, startHeight, startWidth, endWidth, endHeight;
    private float toAspect, fromAspect;

    public AspectScaleAnimation(final Rect start, final RectF current, final RectF end,
                                final float fromAspect, final float toAspect) {
        super(start, current, end);
        this.fromAspect = fromAspect;
        this.toAspect = toAspect;
        setEnd(end);
    }

    @Override
    public Object evaluate(final float fraction) {
        return interpolateRect(fraction);
    }

    @Override
    public RectF interpolateRect(final float fraction) {
        // Stored so that setEnd can reapply the same progress after the target changes.
        this.fraction = interpolator.getInterpolation(fraction);
        float height = startHeight + (endHeight - startHeight) * this.fraction;
        float width = startWidth + (endWidth - startWidth) * this.fraction;
        current.set(centerX - width / 2, centerY - height / 2, centerX + width / 2, centerY + height / 2);
        return current;
    }

    @Override
    public void setEnd(final RectF value) {
        end = value;

        /* just like FIT_CENTER/ CENTER_INSIDE scale it to fit center.
        This rect will be used top determine target dimensions*/
        scaledRect.set(RectFitter.fitCenter(null, start.width(), start.height(), end.width(), end.height()));
        centerX = start.centerX();
        centerY = start.centerY();
        // The fitted size is always the larger one, so the rectangle shrinks when fromAspect is
        // below toAspect and grows otherwise. With a fitted 100x50 rect, fromAspect 1 and toAspect
        // 2, it goes from 100x50 to 50x25; equal aspects give no change.
        if (fromAspect < toAspect) {
            startWidth = scaledRect.width();
            startHeight = scaledRect.height();

            endHeight = startHeight * (fromAspect / toAspect);
            endWidth = startWidth * (fromAspect / toAspect);
        }else{
            endWidth = scaledRect.width();
            endHeight = scaledRect.height();

            startHeight = endHeight * (toAspect / fromAspect);
            startWidth = endWidth * (toAspect / fromAspect);
        }
        float height = startHeight + (endHeight - startHeight) * fraction;
        float width = startWidth + (endWidth - startWidth) * fraction;
        current.set(centerX - width / 2, centerY - height / 2, centerX + width / 2, centerY + height / 2);
    }
}
