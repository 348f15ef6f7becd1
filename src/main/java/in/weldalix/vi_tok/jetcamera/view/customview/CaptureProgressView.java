package in.weldalix.vi_tok.jetcamera.view.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The record button of the theme capture screen: the image the layout gives it.
 */
public class CaptureProgressView extends AppCompatImageView {

    public CaptureProgressView(Context context) {
        super(context);
    }

    public CaptureProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
