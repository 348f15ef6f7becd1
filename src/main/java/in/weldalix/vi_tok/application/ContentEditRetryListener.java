/*
 * Retries a content edit: onHide repeats editContent with every field kept on the wrapped
 * ContentEditCallback2, from the content id and text fields through publish and mode, so the retry
 * matches the first request.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class ContentEditRetryListener implements ShowHideCallback {

    final ContentEditCallback2 callback;

    ContentEditRetryListener(ContentEditCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
        callback.apiCallManager.editContent(callback.contentId, callback.title, callback.description, callback.hashtags, callback.categoryId, callback.callback, callback.publish, callback.mode);
    }


}
