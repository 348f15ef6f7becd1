/*
 * Two callbacks: one receives a ContentByUserCodeResponse, while onContentError takes no
 * arguments.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.ContentByUserCodeResponse;

public interface ContentByCodeCallback {

    void onContentLoaded(ContentByUserCodeResponse response);
    void onContentError();
}
