package filter;

import io.MediaStatus;

/**
 * Matches when at least one of the two statuses is compressing or removing.
 *
 */
public class CompressingOrRemovingMatcher implements Matcher2 {

	@Override
	public boolean matches(MediaStatus a, MediaStatus b) {
		// Symmetric: swapping a and b never changes the result; null matches neither status.
		return a == MediaStatus.COMPRESSING || b == MediaStatus.COMPRESSING
				|| a == MediaStatus.REMOVING || b == MediaStatus.REMOVING;
	}

}
