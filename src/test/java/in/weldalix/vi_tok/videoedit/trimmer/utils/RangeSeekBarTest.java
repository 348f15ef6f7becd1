package in.weldalix.vi_tok.videoedit.trimmer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RangeSeekBarTest {

    @Test
    public void leftThumbKeepsTheMinimumGapAndSnapsToTheStart() {
        RangeSeekBar bar = new RangeSeekBar(RuntimeEnvironment.getApplication(), 0, 60000);
        bar.setMinShootTime(3000);
        bar.layout(0, 0, 1000, 100);

        // Dragged almost to the right edge, the left thumb stops the minimum shoot time short of
        // the right one.
        bar.dragThumbs(990, 0);
        long min = bar.getSelectedMinValue();
        assertEquals(60000, bar.getSelectedMaxValue());
        assertTrue("min " + min, min > 50000 && bar.getSelectedMaxValue() - min >= 3000);

        // A drag close to the start snaps the selection back to 0.
        bar.dragThumbs(1, 0);
        assertEquals(0, bar.getSelectedMinValue());
    }
}
