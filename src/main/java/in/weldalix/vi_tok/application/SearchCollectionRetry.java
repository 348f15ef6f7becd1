package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

/**
 * Retry callback for Search Collection API
 */
class SearchCollectionRetry implements ShowHideCallback {
    /**
     * Parent callback instance for accessing query, filter, and page
     */
    final SearchCollectionCallback2 parent;

    SearchCollectionRetry(SearchCollectionCallback2 parent) {
        this.parent = parent;
    }

    @Override
    public void onShow() {
    }

    /**
     * Re-runs the search with the same query, filter and page and the original listener. onShow is
     * unused.
     */
    @Override
    public void onHide() {
        parent.apiCallManager.searchCollections(parent.query, parent.filter, parent.page, parent.callback);
    }
}
