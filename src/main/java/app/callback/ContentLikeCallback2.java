/*
 * Like callback with a no-argument start signal and a result that carries the
 * ContentLikeUnlikeResponse and a position.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.ContentLikeUnlikeResponse;

public interface ContentLikeCallback2 {
    void onLikeStarted();

    void onLikeResult(ContentLikeUnlikeResponse response, int pos);
}
