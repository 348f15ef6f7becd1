/*
 * Retry hook around a SoundListCallback7. onHide reissues fetchCategorySounds with the parent's
 * page and listener, so the same page is fetched again, and onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class PersonalizedSongsRetryCallback implements ShowHideCallback {

    final SoundListCallback7 parent;

    PersonalizedSongsRetryCallback(SoundListCallback7 parent) {
        this.parent = parent;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {

        // call api callback
        parent.apiCallManager.fetchCategorySounds(parent.page, parent.callback);

    }
}
