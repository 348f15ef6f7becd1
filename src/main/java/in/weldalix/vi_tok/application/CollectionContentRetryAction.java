/*
 * Passed to refreshAuthToken by CollectionContentCallback: onHide calls fetchCollectionContent
 * with the stored collection id, collection type, page and callback, which repeats the original
 * request; onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class CollectionContentRetryAction implements ShowHideCallback {
    final CollectionContentCallback context;

    CollectionContentRetryAction(CollectionContentCallback context){
        this.context = context;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
        context.apiCallManager.fetchCollectionContent(context.collectionId,context.collectionType, context.page, context.callback);

    }
}
