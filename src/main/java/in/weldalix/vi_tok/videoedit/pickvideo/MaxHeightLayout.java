/*
 * A FrameLayout that limits its own height. The constructor reads an optional dimension and a
 * screen ratio, then sets maxHeight to the smaller of the two limits. onMeasure rewrites the
 * incoming height spec against that limit.
 */
package in.weldalix.vi_tok.videoedit.pickvideo;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.ui.attrs.StyleableIds;

public class MaxHeightLayout extends FrameLayout {

    /**
     * Used when the ratio attribute is absent.
     */
    private float heightRatio = .6f;
    /**
     * 0 means no dimension was given. After construction it holds the final limit in pixels.
     */
    private float maxHeight = 0;

    /**
     * Instantiates a new Max height layout.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public MaxHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read first, because applyMaxHeight combines both values.
        readAttributes(context, attrs);
        applyMaxHeight();
    }

    @SuppressWarnings("deprecation")
    private int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay().getHeight();
    }

    private void applyMaxHeight() {
        // With a screen height of 2000 and a ratio of 0.6 the limit is 1200. A dimension of 800
        // gives 800, a dimension of 1500 gives 1200, and no dimension gives 1200.
        maxHeight = maxHeight <= 0
                ? getScreenHeight(getContext()) * heightRatio
                : Math.min(maxHeight, getScreenHeight(getContext()) * heightRatio);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.maxHeightLayout);
        final int count = ta.getIndexCount();
        for (int i = 0; i < count; ++i) {
            int attr = ta.getIndex(i);
            // Index 1 is read as the ratio and index 0 as the dimension.
            if (attr == 1) {
                heightRatio = ta.getFloat(attr, 0.6f);
            } else if (attr == 0) {
                maxHeight = ta.getDimension(attr, 0);
            }
        }
        ta.recycle();
    }

    // Caps the requested height at maxHeight in every measure mode.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int hms = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (hms == MeasureSpec.EXACTLY) height = height <= maxHeight ? height : (int) maxHeight;
        if (hms == MeasureSpec.UNSPECIFIED) { height = (int) maxHeight; hms = MeasureSpec.AT_MOST; }
        if (hms == MeasureSpec.AT_MOST) height = height <= maxHeight ? height : (int) maxHeight;
        // An unspecified mode is passed on as AT_MOST maxHeight; other modes pass on unchanged, and
        // only the size can shrink.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, hms));
    }
}
