/*
 * Retry hook around a SoundListCallback5. onHide reissues fetchSoundCategoryListByName with the
 * parent's category name, page and listener, and onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class SoundListRetryCallback implements ShowHideCallback {

    final SoundListCallback5 parent;

    SoundListRetryCallback(SoundListCallback5 parent) {
        this.parent = parent;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {

        // call api callback
        parent.apiCallManager.fetchSoundCategoryListByName(parent.categoryName, parent.page, parent.callback);

    }
}
