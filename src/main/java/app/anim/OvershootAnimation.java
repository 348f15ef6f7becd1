/*
 * Moves a rectangle fitted into the start bounds by a share of its own size along each axis.
 * setEnd, which the constructor runs, works out the starting rectangle and the X and Y offsets.
 * interpolateRect copies that rectangle into current and shifts it by the offsets times the
 * interpolated fraction.
 */
package app.anim;

import android.graphics.Rect;
import android.graphics.RectF;

import app.geometry.RectFitter;

/**
 * Moves a rectangle fitted into the start bounds by its own size
 * multiplied by the overshoot fractions.
 */
public class OvershootAnimation extends BoundsAnimation {
    private RectF scaledRect = new RectF();
    private RectF startRect = new RectF();
    private float overshootX, overshootY;
    private float translateX, translateY;

    public OvershootAnimation(final Rect start, final RectF current, final RectF end,
                              final float fractionX, final float fractionY) {
        super(start, current, end);
        this.overshootX = fractionX;
        this.overshootY = fractionY;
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
        current.offset(translateX * this.fraction, translateY * this.fraction);
        return current;
    }

    @Override
    public void setEnd(final RectF value) {
        end = value;

        /* just like FIT_CENTER/ CENTER_INSIDE scale it to fit center.
        This rect will be used top determine target dimensions*/
        scaledRect.set(RectFitter.fitCenter(
                null, start.width(), start.height(),
                end.width() * (1f+Math.abs(overshootX)),
                end.height() * (1f+Math.abs(overshootY))
        ));

        // The fitted area was enlarged by the overshoot so that the moved rectangle stays inside
        // it, and dividing back gives the rectangle's own size. With overshootX 0.5 and a fitted
        // width of 150, the rectangle is 100 wide.
        current.set(0f,0f,
                scaledRect.width()/(1f+Math.abs(overshootX)),
                scaledRect.height()/(1f+Math.abs(overshootY))
        );

        // The rectangle starts at the edge opposite its direction of travel. With overshootX 0.5
        // it starts at the fitted left edge and moves 50 to the right, so its right edge ends on
        // the fitted right edge.
        if (overshootX>0f){
            current.offsetTo(scaledRect.left, current.top);
        }else if (overshootX<0f) {
            current.offsetTo(scaledRect.right - current.width(), current.top);
        }else{//just center it
            current.offsetTo(scaledRect.centerX()-current.width()/2f, current.top);
        }
        if (overshootY>0f){
            current.offsetTo(current.left, scaledRect.top);
        }else if (overshootY<0f){
            current.offsetTo(current.left, scaledRect.bottom-current.height());
        }else { //just center it
            current.offsetTo(current.left, scaledRect.centerY()-current.height()/2f);
        }

        startRect.set(current);
        translateX = current.width()*overshootX;
        translateY = current.height()*overshootY;

        // Reapplies the last interpolated fraction so that a new target keeps the current
        // progress.
        current.offset(translateX * fraction, translateY * fraction);
    }
}
