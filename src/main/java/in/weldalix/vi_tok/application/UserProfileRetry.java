/*
 * Handles the token refresh for a user profile fetch: onShow reports onUserProfileError to the
 * listener, and onHide fetches the profile again with the same userCode and listener.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class UserProfileRetry implements ShowHideCallback {
    final UserProfileCallback2 callback;

    UserProfileRetry(UserProfileCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {
        this.callback.listener.onUserProfileError();
    }

    @Override
    public void onHide() {
        callback.apiManager.fetchUserProfile(callback.userCode, callback.listener);
    }
}
