/*
 * Measures MaxHeightLayout with exact width and height specs. The measured height must be capped
 * at the smaller of the mhlHeightDimen size and the mhlHeightRatio share of the screen height.
 */
package in.weldalix.vi_tok.videoedit.pickvideo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View.MeasureSpec;

import com.jet.wakau.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaxHeightLayoutTest {

    /**
     * The width is always exactly 300. The height is asked for exactly, so any shortfall comes
     * from the layout's own cap.
     */
    private static int measuredHeight(MaxHeightLayout layout, int requested) {
        layout.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(requested, MeasureSpec.EXACTLY));
        return layout.getMeasuredHeight();
    }

    @Test
    public void heightIsCappedAtTheSmallerOfMaxHeightAndScreenShare() {
        // A real activity is built so the layout and the test can read the display height through
        // its window manager.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();

        // A max height below the screen share wins; smaller requests pass unchanged.
        AttributeSet capped = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.mhlHeightDimen, "100px").build();
        MaxHeightLayout layout = new MaxHeightLayout(activity, capped);
        // A request of 5000 is cut to the 100 px maximum, while 80 is below the cap and passes
        // unchanged.
        assertEquals(100, measuredHeight(layout, 5000));
        assertEquals(80, measuredHeight(layout, 80));

        // Without a max height, the cap is the height ratio's share of the screen.
        AttributeSet ratio = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.mhlHeightRatio, "0.5").build();
        // With a ratio of 0.5 and no max height, a request of 5000 is cut to half the screen
        // height. The expected value uses integer division.
        assertEquals(screenHeight / 2, measuredHeight(new MaxHeightLayout(activity, ratio), 5000));
    }
}
