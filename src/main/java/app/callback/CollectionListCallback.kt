/*
 * Listener for a collection list's loading, empty-state, refresh and per-item events, passing the
 * affected collection and often its position. All but one method have empty default bodies, so an
 * implementer overrides only the events it cares about.
 */
package app.callback

import `in`.weldalix.vi_tok.model.apimodel.response.UserCollectionListResponse

interface CollectionListCallback {
    fun onLoadStarted() {}
    fun onLoadFinished() {}
    fun onListEmpty() {}
    fun onDismissed() {}
    fun onEmptyStateShown() {}
    fun onRetryLoad() {}
    fun onRefreshRequested() {}
    fun onCollectionOptionsClicked(
        collection: UserCollectionListResponse.Collection,
        position: Int
    ) {
    }

    fun onCollectionPrivacyChanged(
        collection: UserCollectionListResponse.Collection,
        isPrivate: Boolean
    ) {
    }

    fun onCollectionEdit(collection: UserCollectionListResponse.Collection) {}
    fun onCollectionDelete(collection: UserCollectionListResponse.Collection) {}
    fun onCollectionShare(collection: UserCollectionListResponse.Collection) {}
    fun onCollectionLongPressed(collection: UserCollectionListResponse.Collection) {}
    /**
     * This is the only member without a default body, so every implementer must override it. It
     * reports a selection flag for the collection at the given position.
     */
    fun onVideoSelected(
        collection: UserCollectionListResponse.Collection, position: Int, isSelected: Boolean
    )

    fun onItemClicked(
        collection: UserCollectionListResponse.Collection,
        position: Int
    ) {
    }
}
