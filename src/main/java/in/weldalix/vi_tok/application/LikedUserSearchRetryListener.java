/*
 * Retry hook for a 403 on the liked-user search. onHide calls searchCommentLikedUsers again with
 * the query, page, listener, content id and page size kept in the owning callback.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class LikedUserSearchRetryListener implements ShowHideCallback {

    final LikedUserSearchCallback owner;

    LikedUserSearchRetryListener(LikedUserSearchCallback owner) {
        this.owner = owner;
    }

    @Override public void onShow() {}

    @Override
    public void onHide() {
        owner.apiCallManager.searchCommentLikedUsers(
                owner.query, owner.page, owner.listener, owner.contentId, owner.pageSize);
    }
}
