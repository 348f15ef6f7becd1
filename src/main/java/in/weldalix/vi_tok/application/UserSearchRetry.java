/*
 * Repeats a user search when onHide fires, passing the result callback, keyword and page held by
 * the wrapped callback object.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class UserSearchRetry implements ShowHideCallback {

    final UserSearchCallback2 callback;

    UserSearchRetry(UserSearchCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        callback.manager.searchUsers(callback.callback, callback.keyword, callback.page);
    }
}
