/*
 * Holds a dimension resource id from the app's generated R class.
 */
package app.res2;

import com.jet.wakau.R;

public abstract class DimenIds {
    public static final int dimenResId = R.dimen.test;
}
