/*
 * Two callbacks: a ContentDeleteResponse, and a no-argument onDeleteError2.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.ContentDeleteResponse;

public interface ContentDeleteCallback {

    void onContentDeleted(ContentDeleteResponse response);
    void onDeleteError2();
}
