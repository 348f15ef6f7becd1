/*
 * Turns a count of loaded items into a page number for pages of ten, logging the input and the
 * intermediate values at debug level.
 */
package app.util;

import java.util.ArrayList;
import java.util.List;

public final class PageNumberHelper {
    public static final PageNumberHelper INSTANCE = new PageNumberHelper();
    private static List loadedItems = new ArrayList();
    private static List selectedItems = new ArrayList();

    private PageNumberHelper() {}

    /**
     * Computes the ceiling of count/10. For 25, the quotient is 2 with remainder 5, so the page is
     * 3; 20 gives 2, and 0 gives 0.
     */
    public static final int getPageNumber(int currentSequenceCount) {
        Logger.logDebug("TrendingFragment", "getPageNumber currentSequenceCount: " + currentSequenceCount);
        int mean = currentSequenceCount / 10;
        int mod = currentSequenceCount % 10;
        Logger.logDebug("TrendingFragment", "mean: " + mean + " , mod: " + mod);
        return mod > 0 ? mean + 1 : mean;
    }
}
