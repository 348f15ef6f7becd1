/*
 * Retries marking content as not interested: onHide repeats markContentNotInterested with the
 * content id and callback stored on the wrapped ContentNotInterestedCallback, and onShow is empty.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class ContentRetryListener implements ShowHideCallback {

    final ContentNotInterestedCallback callback;

    ContentRetryListener(ContentNotInterestedCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
        callback.apiCallManager.markContentNotInterested(callback.contentId, callback.callback);
    }


}
