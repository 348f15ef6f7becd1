/*
 * Listener for three actions on a CommentListBean at a list position: a reply with the entered
 * text, a delete and a like.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.CommentListBean;

public interface CommentActionListener {
    void onCommentReplied(CommentListBean comment, int position, String text);

    void onCommentDeleted(CommentListBean comment, int position);

    void onCommentLiked(CommentListBean comment, int position);
}
