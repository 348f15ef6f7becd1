/*
 * Callbacks for a collection-block flow; every method has an empty default body, so implementers
 * override only what they handle.
 */
package app.callback

import `in`.weldalix.vi_tok.model.apimodel.response.CollectionBlockReasonResponse

interface CollectionBlockCallback {

    fun onCollectionSelected(collectionId: String) {}
    fun onBlockReasonReceived(collectionBlockReasonResponse: CollectionBlockReasonResponse) {}
    fun onDismiss() {}
    fun onError(error: String) {}
}
