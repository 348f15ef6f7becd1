package in.weldalix.vi_tok.videoedit.camera.camera_util.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout wrapper whose measuring is left to FrameLayout.
 */
public class MovieWrapperView extends FrameLayout {

    /**
     * Instantiates a new Movie wrapper view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public MovieWrapperView(
            Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Keeps the measured width and height unchanged.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());

    }
}
