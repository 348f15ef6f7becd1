/*
 * Two callbacks: one receives a CollectionDetailsResponse, the other an error message string.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.CollectionDetailsResponse;

public interface CollectionDetailsCallback {
    void onCollectionDetailsLoaded(CollectionDetailsResponse response);
    void onCollectionDetailsError(String msg);
}
