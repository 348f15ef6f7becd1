package app.api;

import android.graphics.drawable.Drawable;

/**
 * Every drawable passed to onAnimationEnd is handed on to showDrawable for subclasses.
 */
public abstract class DrawableTarget extends androidx.vectordrawable.graphics.drawable.Animatable2Compat.AnimationCallback {
    @Override
    public void onAnimationEnd(Drawable d) {
        showDrawable(d);
    }

    public abstract void showDrawable(Drawable drawable);

}
