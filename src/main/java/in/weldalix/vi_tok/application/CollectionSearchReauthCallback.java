/*
 * Repeats a recommended-collection search when onHide is called, passing the page number and
 * result callback held by the wrapped RecommendedCollectionCallback2 back to
 * searchCollectionsRecommended; onShow has no effect.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class CollectionSearchReauthCallback implements ShowHideCallback {
    public CollectionSearchReauthCallback(RecommendedCollectionCallback2 collectionSearchCallback) {
        this.collectionSearchCallback = collectionSearchCallback;
    }

    final RecommendedCollectionCallback2 collectionSearchCallback;

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        collectionSearchCallback.apiCallManager.searchCollectionsRecommended(
                collectionSearchCallback.page,
                collectionSearchCallback.callback
        );
    }
}
