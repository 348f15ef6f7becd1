/*
 * Shifts a rectangle by shares of its own width and height, scaled by the interpolated progress,
 * and writes into one reused rectangle that callers receive.
 */
package app.anim;

import android.graphics.RectF;

public class TranslateRectAnimator extends RectAnimator {
    private float fractionX, fractionY;
    private RectF tempRect = new RectF();
    private float progress;

    public TranslateRectAnimator(final RectF bounds, final float fractionX, final float fractionY) {
        super(bounds);
        this.fractionX = fractionX;
        this.fractionY = fractionY;
    }

    @Override
    public Object evaluate(final float fraction) {
        return interpolateRect(fraction);
    }

    @Override
    public RectF interpolateRect(final float fraction) {
        progress = interpolator.getInterpolation(fraction);
        tempRect.set(bounds);
        // With bounds 200 wide, fractionX 0.5 and progress 1, the copy moves 100 to the right.
        tempRect.offset(progress * bounds.width() * fractionX, progress * bounds.height() * fractionY);
        return tempRect;
    }

    @Override
    public void setBounds(final RectF bounds) {
        super.setBounds(bounds);
        // Recomputes with the last progress so that new bounds keep the current position.
        tempRect.set(this.bounds);
        tempRect.offset(progress * this.bounds.width() * fractionX, progress * this.bounds.height() * fractionY);
    }
}
