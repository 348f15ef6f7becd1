package in.weldalix.vi_tok.jetcamera.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The strip above the theme capture controls where the theme's clip marks sit; it draws the
 * background the layout gives it.
 */
public class ClipLineView extends View {

    public ClipLineView(Context context) {
        super(context);
    }

    public ClipLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
