package app.anim;

import android.graphics.Rect;
import android.graphics.RectF;

public abstract class BoundsAnimation extends Animation2 {
    protected RectF current, end;
    protected Rect start;
    protected float fraction;

    public BoundsAnimation(final Rect start, final RectF current, final RectF end) {
        this.current = current;
        this.start = start;
        this.end = end;
    }

    /*implementing classes must override this method*/
    public abstract RectF interpolateRect(final float fraction);

    /* implementing classes should provide some way to change target bounds*/
    public abstract void setEnd(final RectF value);
}
