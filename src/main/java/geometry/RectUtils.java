package geometry;

import android.graphics.RectF;

/**
 * Moves and resizes the sticker frame's rects in place.
 */
public final class RectUtils {

    private RectUtils() {
    }

    /**
     * Scales rect about its centre, e.g. (0, 0, 100, 50) by 2 gives (-50, -25, 150, 75).
     */
    public static void scaleRect(RectF rect, float scale) {
        float halfWidth = rect.width() * scale / 2f;
        float halfHeight = rect.height() * scale / 2f;
        float cx = rect.centerX();
        float cy = rect.centerY();
        rect.set(cx - halfWidth, cy - halfHeight, cx + halfWidth, cy + halfHeight);
    }

    /**
     * Turns rect's centre by degrees (clockwise on screen) about (cx, cy); the rect keeps its size
     * and stays axis-aligned.
     */
    public static void rotateRect(RectF rect, float cx, float cy, float degrees) {
        double radians = Math.toRadians(degrees);
        float dx = rect.centerX() - cx;
        float dy = rect.centerY() - cy;
        float x = (float) (cx + dx * Math.cos(radians) - dy * Math.sin(radians));
        float y = (float) (cy + dx * Math.sin(radians) + dy * Math.cos(radians));
        rect.offset(x - rect.centerX(), y - rect.centerY());
    }
}
