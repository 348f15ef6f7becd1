/*
 * Two callbacks: one receives a CollectionSearchRecommendedResponse, the other an error message
 * string; see CollectionSearchCallback for clicks.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.CollectionSearchRecommendedResponse;

public interface RecommendedCollectionCallback {
    void onRecommendedCollectionsLoaded(CollectionSearchRecommendedResponse response);
    void onRecommendedCollectionsError(String msg);
}
