package app.playlist;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import api.ApiCallManager;
import feeditem.PlaylistEntry;
import feed.PlaylistSource;

/**
 * This class fills the playlist items with entries from the manager's pages if present.
 */
public class PlaylistFiller implements PlaylistSelector {

    /**
     * This method selects the playlist items which are {@link PlaylistEntry#getWeight() weight} >= 2
     * and randomly pick few entries from the pages till the playlist is completely filled.
     *
     * @param apiCallManager which holds the pages to pick entries from.
     * @param source returned from API.
     */
    @Override
    public List select(ApiCallManager apiCallManager, PlaylistSource source) {
        // A null source gives null; without pages the source items come back unfiltered.
        if (source == null) {
            return null;
        }
        if (apiCallManager == null || apiCallManager.getPages() == null) {
            return source.getItems();
        }

        int desiredListCount = source.getTotalCount();

        List finalSelection = new LinkedList(source.getItems());

        // drop the entries whose weight is below 2
        for (int index = finalSelection.size() - 1; index >= 0; index--) {
            if (((PlaylistEntry) finalSelection.get(index)).getWeight() < 2) {
                finalSelection.remove(index);
            }
        }

        // Zero or negative when enough heavy entries remain, e.g. total 5 with 7 kept gives -2;
        // the selection is never trimmed.
        int requiredCount = desiredListCount - finalSelection.size();

        List optionsList = apiCallManager.getPages().getItems();
        List filteredOptions = new ArrayList();

        for (PlaylistEntry entry : (List<PlaylistEntry>) optionsList) {
            if (entry.getWeight() < 2) {
                continue;
            }

            if (finalSelection.contains(entry)) {
                continue;
            }

            // Returns as soon as a qualifying option appears while nothing more is required.
            if (requiredCount <= 0) {
                return finalSelection;
            }

            filteredOptions.add(entry);

        }

        while (requiredCount > 0 && filteredOptions.size() > 0) {
            // Picks may repeat, because a chosen option stays in filteredOptions.
            finalSelection.add((PlaylistEntry) filteredOptions.get((int) (Math.random() * filteredOptions.size())));

            requiredCount--;
        }

        // still short: repeat entries from the start of the selection
        int count = finalSelection.size();
        // count is taken first, so only entries present before this loop are copied; an empty
        // selection adds nothing.
        for (int index = 0; index < count && requiredCount > 0; index++, requiredCount--) {
            finalSelection.add((PlaylistEntry) finalSelection.get(index));
        }

        return finalSelection;
    }
}
