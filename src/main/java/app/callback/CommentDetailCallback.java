/*
 * Two callbacks: one receives a CommentDetailResponse, the other an error message string.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.CommentDetailResponse;

public interface CommentDetailCallback {
    void onCommentDetailLoaded(CommentDetailResponse response);
    void onCommentDetailError(String msg);
}
