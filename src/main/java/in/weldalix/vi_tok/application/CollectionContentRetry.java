/*
 * Retry hook whose onHide re-runs fetchUserContentForCollection with the page, collection id and
 * callback stored on the outer callback; onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class CollectionContentRetry implements ShowHideCallback {
        final CollectionContentCallback3 outer;
        CollectionContentRetry(CollectionContentCallback3 outer) { this.outer = outer; }
        @Override public void onShow() {}
        @Override public void onHide() {
            outer.apiCallManager.fetchUserContentForCollection(outer.page, outer.collectionId, outer.callback);
        }
    }
