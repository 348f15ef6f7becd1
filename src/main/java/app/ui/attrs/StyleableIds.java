package app.ui.attrs;

import com.jet.wakau.R;

/**
 * Styleable attribute arrays of the app's custom views.
 */
public abstract class StyleableIds {
    /** Index 0 the maximum height, index 1 the height ratio. */
    public static final int[] maxHeightLayout = R.styleable.MaxHeightLayout;
}
