package effect;

import filter.FilterItem;

/** A row picked in the effect (setting) list. */
public interface EffectListener {
    void onEffectSelected(FilterItem item, int position);
}
