/*
 * Holds two string resource ids from the app's generated R class.
 */
package app.res2;

import com.jet.wakau.R;

public abstract class ResIdPair {
    public final static int firstResId = R.string.test_first;
    public final static int secondResId = R.string.test_second;
}
