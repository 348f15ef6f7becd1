package effect;

import filter.FilterItem;

/** A row picked in the filter list. */
public interface FilterListener {
    void onFilterSelected(FilterItem item, int position);
}
