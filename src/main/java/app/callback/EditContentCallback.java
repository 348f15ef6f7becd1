/*
 * Two callbacks: one receives an EditCollectionContentDetailsResponse, while onEditError takes no
 * arguments.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.EditCollectionContentDetailsResponse;

public interface EditContentCallback {
    void onContentDetailsEdited(EditCollectionContentDetailsResponse response);
    void onEditError();
}
