/*
 * Two callbacks: one receives a ContentLikeByUserCodeResponse, while onContentLikeError takes no
 * arguments.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.ContentLikeByUserCodeResponse;

public interface ContentLikeCallback {
    void onContentLikesLoaded(ContentLikeByUserCodeResponse response);
    void onContentLikeError();
}
