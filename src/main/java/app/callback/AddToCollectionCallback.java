/*
 * Same shape as AddContentCallback under other names: an AddContentToCollectionResponse handler
 * plus a string error handler.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.AddContentToCollectionResponse;

public interface AddToCollectionCallback {
    void onContentAddedToCollection(AddContentToCollectionResponse response);
    void onAddToCollectionError(String msg);
}
