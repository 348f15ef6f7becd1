/*
 * Two callbacks: one receives a CollectionAddEditResponse, the other an error message string.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.CollectionAddEditResponse;

public interface CollectionAddEditCallback {
    void onCollectionSaved(CollectionAddEditResponse response);
    void onCollectionSaveError(String msg);
}
