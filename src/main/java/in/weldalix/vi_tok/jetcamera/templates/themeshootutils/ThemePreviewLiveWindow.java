package in.weldalix.vi_tok.jetcamera.templates.themeshootutils;

import android.content.Context;
import android.util.AttributeSet;

import com.meicam.sdk.NvsLiveWindow;

/**
 * The live window the theme preview screen connects its timeline to.
 */
public class ThemePreviewLiveWindow extends NvsLiveWindow {

    public ThemePreviewLiveWindow(Context context) {
        super(context);
    }

    public ThemePreviewLiveWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
