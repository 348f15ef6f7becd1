package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

/**
 * Retry callback for Blocked Users API
 */
class BlockedUserRetry implements ShowHideCallback {
    /**
     * Parent instance for accessing page and callback
     */
    final BlockedUserCallback2 parent;

    BlockedUserRetry(BlockedUserCallback2 parent) {
        this.parent = parent;
    }

    @Override
    public void onShow() {
    }

    /**
     * Refetches the same page of blocked users with the original listener. onShow is unused.
     */
    @Override
    public void onHide() {
        parent.apiCallManager.fetchBlockedUsers(parent.page, parent.callback);
    }
}
