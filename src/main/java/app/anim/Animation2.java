/*
 * Base for animations that turn a progress fraction into a value, passing it through a replaceable
 * interpolator that starts linear.
 */
package app.anim;

import android.animation.TimeInterpolator;
import android.view.animation.LinearInterpolator;

public abstract class Animation2 {
    protected TimeInterpolator interpolator = new LinearInterpolator();

    public void setInterpolator(final TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public abstract Object evaluate(float fraction);
}
