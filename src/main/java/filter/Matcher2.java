package filter;

import io.MediaStatus;

/**
 * Compares two statuses.
 */
public interface Matcher2 {
    
    /**
     * Returns whether the pair of statuses satisfies this matcher's condition.
     */
    boolean matches(MediaStatus a, MediaStatus b);
    
}
