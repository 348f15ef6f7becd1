/*
 * When onHide is called, requests the content details again through the wrapped callback's
 * manager, using its stored content ID and result callback; onShow is left empty.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class ContentDetailReauthCallback implements ShowHideCallback {
    public ContentDetailReauthCallback(ContentDetailCallback2 contentDetailCallback) {
        this.contentDetailCallback = contentDetailCallback;
    }

    final ContentDetailCallback2 contentDetailCallback;

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        contentDetailCallback.apiCallManager.fetchContentDetail(contentDetailCallback.contentId, contentDetailCallback.callback);
    }
}
