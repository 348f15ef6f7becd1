/*
 * Checks that the listener reports a swipe only when a vertical fling is both long enough and fast
 * enough. It also checks that flings in opposite directions report different directions. Each
 * swipe found is collected in a list through the callback.
 */
package app.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeGestureListenerTest {

    /**
     * A move event at a fixed x of 100, so flings differ only in y.
     */
    private static MotionEvent at(float y) {
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, y, 0);
    }

    @Test
    public void onlyAFlingPastBothThresholdsIsASwipe() {
        List<SwipeDirection> swipes = new ArrayList<>();
        SwipeGestureListener listener = new SwipeGestureListener(swipes::add);

        // Far enough but too slow, then fast enough but too short: neither is a swipe.
        assertFalse(listener.onFling(at(500), at(200), 0, 50));
        assertFalse(listener.onFling(at(500), at(420), 0, 3000));
        assertTrue(swipes.isEmpty());

        // Up 300 px at -3000 and down 300 px at 3000: both count, with different directions.
        assertTrue(listener.onFling(at(500), at(200), 0, -3000));
        assertTrue(listener.onFling(at(200), at(500), 0, 3000));
        assertEquals(2, swipes.size());
        assertNotEquals(swipes.get(0), swipes.get(1));
    }
}
