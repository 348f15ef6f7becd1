package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

/**
 * Refetches the profile details for the same listener when onHide fires after a token refresh.
 */
class ProfileDetailRetry implements ShowHideCallback {
        final ProfileDetailCallback callback;

        ProfileDetailRetry(ProfileDetailCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onShow() {
        }

        @Override
        public void onHide() {
            callback.apiCallManager.fetchProfileDetails(callback.listener);
        }
    }
