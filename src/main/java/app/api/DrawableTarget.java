package app.api;

import android.graphics.drawable.Drawable;

/**
 * Every drawable passed to c is handed on to showDrawable for subclasses.
 */
public abstract class DrawableTarget extends androidx.vectordrawable.graphics.drawable.b_2 {
    @Override
    public void c(Drawable d) {
        showDrawable(d);
    }

    public abstract void showDrawable(Drawable drawable);

}
