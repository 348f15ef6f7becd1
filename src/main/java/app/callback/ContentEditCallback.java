/*
 * Two callbacks: a ContentEditResponse, and a no-argument onContentEditError.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.ContentEditResponse;

public interface ContentEditCallback {

    void onContentEdited(ContentEditResponse response);
    void onContentEditError();
}
