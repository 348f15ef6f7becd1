/*
 * Requests profile details again through the wrapped callback's ApiCallManager and listener when
 * onHide is called; onShow is empty, so only hiding triggers the retry.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class ProfileDetailRetry implements ShowHideCallback {
        final ProfileDetailCallback2 callback;

        ProfileDetailRetry(ProfileDetailCallback2 callback) {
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
