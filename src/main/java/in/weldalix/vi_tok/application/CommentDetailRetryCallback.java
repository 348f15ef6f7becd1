/*
 * Retry hook around a CommentDetailCallback2. onHide reissues fetchCommentDetail with the parent's
 * listener, comment id and content id in that order, and onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class CommentDetailRetryCallback implements ShowHideCallback {

    final CommentDetailCallback2 parent;

    CommentDetailRetryCallback(CommentDetailCallback2 parent) {
        this.parent = parent;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {

        // call api callback
        parent.apiCallManager.fetchCommentDetail(parent.callback, parent.commentId, parent.contentId);

    }
}
