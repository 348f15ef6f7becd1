/*
 * Takes the same ContentByUserCodeResponse as ContentByCodeCallback, but its error callback also
 * gets a message string.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.ContentByUserCodeResponse;

public interface ContentByUserCallback {

    void onContentByUserLoaded(ContentByUserCodeResponse response);
    void onContentByUserError(String msg);
}
