/*
 * Repeats a content delete after a 403: onHide calls deleteContent with the contentId, listener
 * and apiManager read from the ContentDeleteCallback2; onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class ContentDeleteRetry implements ShowHideCallback {
    final ContentDeleteCallback2 callback;

    ContentDeleteRetry(ContentDeleteCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
        callback.apiManager.deleteContent(callback.contentId, callback.listener);
    }
}
