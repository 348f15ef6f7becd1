/*
 * Two callbacks, each pairing an item with its int position. Their Collection types are nested in
 * different responses, CollectionSearchRecommendedResponse and SearchCollectionResponse, so each
 * type gets its own method.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.CollectionSearchRecommendedResponse;
import in.weldalix.vi_tok.model.apimodel.response.SearchCollectionResponse;

public interface CollectionSearchCallback {
    void onRecommendedCollectionClicked(CollectionSearchRecommendedResponse.Collection collection, int position);
    void onSearchCollectionClicked(SearchCollectionResponse.Collection collection, int position);
}
