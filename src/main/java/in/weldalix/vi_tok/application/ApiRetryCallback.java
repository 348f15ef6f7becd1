package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

/**
 * Retry for ContentEditCallback3 after a token refresh. onHide resends editContentDetails with the
 * same content list and listener.
 */
class ApiRetryCallback implements ShowHideCallback {

    final ContentEditCallback3 parent;

    ApiRetryCallback(ContentEditCallback3 parent) {
        this.parent = parent;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {

        // call api callback
        parent.apiCallManager.editContentDetails(parent.contentList, parent.callback);

    }
}
