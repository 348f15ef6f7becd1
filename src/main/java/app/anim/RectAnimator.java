package app.anim;

import android.graphics.RectF;

public abstract class RectAnimator extends Animation2 {
    public RectF bounds;

    public RectAnimator(final RectF bounds) {
        this.bounds = bounds;
    }

    /* implementing classes should override this method as it does the actual work*/
    public abstract RectF interpolateRect(final float fraction);

    public void setBounds(final RectF bounds) {
        this.bounds = bounds;
    }
}
