/*
 * When onHide runs, fetches content again by the wrapped callback's user code, page, listener and
 * section type; onShow is empty, so only hiding triggers the retry.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class ContentByUserCodeRetry implements ShowHideCallback {
    final ContentByUserCodeCallback2 callback;

    ContentByUserCodeRetry(ContentByUserCodeCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        callback.apiCallManager.fetchContentByUserCode(callback.userCode, callback.page, callback.callback, callback.sectionType);
    }
}
