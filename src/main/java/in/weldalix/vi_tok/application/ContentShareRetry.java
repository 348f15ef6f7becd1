package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

/**
 * Retry callback for Content Share API
 */
class ContentShareRetry implements ShowHideCallback {
    /**
     * Parent instance for accessing contentId, platform, and callback
     */
    final ContentShareCallback2 parent;

    ContentShareRetry(ContentShareCallback2 parent) {
        this.parent = parent;
    }

    @Override
    public void onShow() {
    }

    /**
     * Re-shares the same content id and platform with the original listener. onShow is unused.
     */
    @Override
    public void onHide() {
        parent.apiCallManager.shareContent(parent.contentId, parent.platform, parent.callback);
    }
}
