/*
 * isEmpty treats a null collection the same as one with no elements.
 */
package util;

import java.util.Collection;

/** Small checks on lists. */
public final class ListUtils {

    private ListUtils() {
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
