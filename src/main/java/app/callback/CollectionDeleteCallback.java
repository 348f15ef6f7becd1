/*
 * Two callbacks: one receives a CollectionDeleteResponse, the other an error message string.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.CollectionDeleteResponse;

public interface CollectionDeleteCallback {
    void onCollectionDeleted(CollectionDeleteResponse response);
    void onCollectionDeleteError(String msg);
}
