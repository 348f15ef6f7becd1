package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

/**
 * Retry callback for Following/Followers API
 */
class FollowingRetry implements ShowHideCallback {
    /**
     * Parent instance for accessing page, userId, and callback
     */
    final FollowingCallback3 parent;

    FollowingRetry(FollowingCallback3 parent) {
        this.parent = parent;
    }

    @Override
    public void onShow() {
    }

    /**
     * Refetches the same user and page with the original listener. onShow is unused.
     */
    @Override
    public void onHide() {
        parent.apiCallManager.fetchFollowing(parent.userId, parent.page, parent.callback);
    }
}
