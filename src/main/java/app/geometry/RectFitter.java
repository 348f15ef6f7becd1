package app.geometry;

import android.graphics.RectF;

/**
 * Fits a size into a box the way ImageView's FIT_CENTER does.
 */
public final class RectFitter {

    private RectFitter() {
    }

    /**
     * Scales a width x height size up or down until it just fits a box of boxWidth x boxHeight
     * with its origin at (0, 0), keeping its aspect ratio, and centres it there. For example 200x100
     * in a 100x100 box gives (0, 25, 100, 75). The result goes into out, or a new rect when out is
     * null.
     */
    public static RectF fitCenter(RectF out, float boxWidth, float boxHeight, float width, float height) {
        if (out == null) {
            out = new RectF();
        }
        if (width <= 0 || height <= 0) {
            out.set(boxWidth / 2f, boxHeight / 2f, boxWidth / 2f, boxHeight / 2f);
            return out;
        }
        float scale = Math.min(boxWidth / width, boxHeight / height);
        float fittedWidth = width * scale;
        float fittedHeight = height * scale;
        float left = (boxWidth - fittedWidth) / 2f;
        float top = (boxHeight - fittedHeight) / 2f;
        out.set(left, top, left + fittedWidth, top + fittedHeight);
        return out;
    }
}
