/*
 * Pairs two callbacks: one receives an AddContentToCollectionResponse, the other an error message
 * string.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.AddContentToCollectionResponse;

public interface AddContentCallback {
    void onContentAdded(AddContentToCollectionResponse response);
    void onAddContentError(String msg);
}
