package in.weldalix.vi_tok.videoedit.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * This is a [FrameLayout] for portrait orientation.
 */
public class PortraitFrameLayoutForCamera extends FrameLayout {

    /**
     * Instantiates a new Portrait frame layout for camera.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public PortraitFrameLayoutForCamera(
            Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Re-applies the size FrameLayout just measured, so this layout measures exactly like a
        // plain FrameLayout.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());

    }
}
