/*
 * Records a content view again when onHide fires, passing the content id, position and result
 * callback held by the wrapped callback object.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class ListRetry implements ShowHideCallback {

    final ContentViewStatusCallback2 callback;

    ListRetry(ContentViewStatusCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        callback.apiCallManager.recordContentView(callback.contentId, callback.position, callback.callback);
    }
}
