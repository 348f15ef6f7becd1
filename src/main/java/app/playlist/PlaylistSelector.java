package app.playlist;

import java.util.List;

import api.ApiCallManager;
import feed.PlaylistSource;

/**
 * Contract which defines the method to organise playlist items using the pages of an {@link ApiCallManager}.
 */
public interface PlaylistSelector {

    /**
     * Provides the playlist for the given source, filled up with entries from the manager's pages.
     *
     * @param apiCallmanager which holds the pages to pick entries from.
     * @param source returned from API.
     */
    List select(ApiCallManager apiCallmanager, PlaylistSource source);
}
