/*
 * Retry hook passed to refreshAuthToken after a 403 content reply: onHide resends the same content
 * request through loadUserContent, and onShow does nothing.
 */
package app.adapters;

import app.callback.ShowHideCallback;

class ContentRetryAction implements ShowHideCallback {
    final ContentLoadCallback loadCallback;
    ContentRetryAction(ContentLoadCallback loadCallback) { this.loadCallback = loadCallback; }
    @Override public void onShow() {}
    @Override public void onHide() {
        loadCallback.adapter.loadUserContent(loadCallback.userCode, loadCallback.page, loadCallback.contentAdapter, loadCallback.position, loadCallback.holder);
    }
}
