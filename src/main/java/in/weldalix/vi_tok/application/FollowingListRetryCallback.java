/*
 * Retry hook around a FollowingSearchCallback2. onHide reissues fetchFollowingSearch with the
 * parent's query, page, listener and user id, so the same page is requested again, and onShow does
 * nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class FollowingListRetryCallback implements ShowHideCallback {

    final FollowingSearchCallback2 parent;

    FollowingListRetryCallback(FollowingSearchCallback2 parent) {
        this.parent = parent;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {

        // call api callback
        parent.apiCallManager.fetchFollowingSearch(parent.query, parent.page, parent.callback, parent.userId);

    }
}
