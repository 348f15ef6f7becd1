/*
 * Two callbacks: one receives a CollectionBlockedContentDeleteResponse, while onDeleteError takes
 * no arguments, so no error detail is passed.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.CollectionBlockedContentDeleteResponse;

public interface BlockedContentDeleteCallback {
    void onBlockedContentDeleted(CollectionBlockedContentDeleteResponse response);
    void onDeleteError();
}
