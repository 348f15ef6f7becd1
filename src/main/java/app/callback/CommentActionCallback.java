/*
 * Four callbacks, each passing a CommentListBean with its int position; onCommentReplied also
 * carries the reply text as a string.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.CommentListBean;

public interface CommentActionCallback {
    void onCommentLiked(CommentListBean comment, int position);
    void onCommentUnliked(CommentListBean comment, int position);
    void onCommentDeleted(CommentListBean comment, int position);
    void onCommentReplied(CommentListBean comment, int position, String replyMessage);
}
