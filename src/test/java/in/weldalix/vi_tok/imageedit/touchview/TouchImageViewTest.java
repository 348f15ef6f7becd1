/*
 * Drives a TouchImageView in Robolectric with synthetic touch events and checks its image matrix.
 * A 100 px bitmap is fitted into a 200 px view, zoomed by a double tap, dragged against its edge,
 * and then reset to the fitted scale.
 */
package in.weldalix.vi_tok.imageedit.touchview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchImageViewTest {

    /**
     * Sends one single-pointer event straight to onTouchEvent. Every event of a gesture must carry
     * that gesture's down time. The event is recycled afterwards because MotionEvent.obtain hands
     * out pooled instances.
     */
    private static void touch(TouchImageView view, long downTime, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    /**
     * Copies the nine entries of the current image matrix, so callers can index them with
     * Matrix.MSCALE_X, MTRANS_X and MTRANS_Y.
     */
    private static float[] matrixValues(TouchImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values;
    }

    @Test
    public void doubleTapZoomsAboutThePointDragStopsAtTheEdgeAndResetFitsAgain() {
        TouchImageView view = new TouchImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The view needs a size before the fit can be computed: 200 / 100 gives a scale of 2 with
        // no translation.
        view.layout(0, 0, 200, 200);
        assertEquals(2f, matrixValues(view)[Matrix.MSCALE_X], 0.001f);
        assertFalse(view.isZoomed());

        // Two down/up pairs at the same point, 120 ms apart, make the double tap. Each pair shares
        // its own down time.
        long t = SystemClock.uptimeMillis();
        touch(view, t, t, MotionEvent.ACTION_DOWN, 50, 50);
        touch(view, t, t + 50, MotionEvent.ACTION_UP, 50, 50);
        touch(view, t + 120, t + 120, MotionEvent.ACTION_DOWN, 50, 50);
        touch(view, t + 120, t + 170, MotionEvent.ACTION_UP, 50, 50);

        // Twice the fitted size about (50, 50): the image is 400 px wide and starts at -50.
        assertTrue(view.isZoomed());
        float[] zoomed = matrixValues(view);
        // Doubling the fitted scale about x = 50 gives a translation of 50 + (0 - 50) × 2 = -50.
        assertEquals(4f, zoomed[Matrix.MSCALE_X], 0.001f);
        assertEquals(-50f, zoomed[Matrix.MTRANS_X], 0.001f);
        assertEquals(-50f, zoomed[Matrix.MTRANS_Y], 0.001f);

        // A 400 px drag to the left stops where the image's right edge meets the view's.
        long d = t + 1000;
        // The finger moves from x = 150 to x = -250, which is 400 px to the left. A 400 px image
        // in a 200 px view can only shift as far as 200 - 400 = -200.
        touch(view, d, d, MotionEvent.ACTION_DOWN, 150, 100);
        touch(view, d, d + 20, MotionEvent.ACTION_MOVE, -250, 100);
        touch(view, d, d + 40, MotionEvent.ACTION_UP, -250, 100);
        assertEquals(-200f, matrixValues(view)[Matrix.MTRANS_X], 0.001f);

        // Resetting restores the fitted scale of 2 and the zero translation.
        view.resetZoom();
        assertFalse(view.isZoomed());
        float[] reset = matrixValues(view);
        assertEquals(2f, reset[Matrix.MSCALE_X], 0.001f);
        assertEquals(0f, reset[Matrix.MTRANS_X], 0.001f);
    }
}
