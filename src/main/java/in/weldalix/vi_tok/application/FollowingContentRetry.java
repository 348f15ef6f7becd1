package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

/**
 * Retry callback for Following Content API
 */
class FollowingContentRetry implements ShowHideCallback {
    /**
     * Parent instance for accessing page and callback
     */
    final FollowingContentCallback2 parent;

    FollowingContentRetry(FollowingContentCallback2 parent) {
        this.parent = parent;
    }

    @Override
    public void onShow() {
    }

    /**
     * Refetches the same page with the original listener. onShow is unused.
     */
    @Override
    public void onHide() {
        parent.apiCallManager.fetchFollowingContent(parent.page, parent.callback);
    }
}
