/*
 * Runs a hashtag search again when onHide fires, passing the listener, query and filter kept by
 * the HashTagSearchCallback2 instance; onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class HashTagSearchRetry implements ShowHideCallback {
        final HashTagSearchCallback2 callback;

        HashTagSearchRetry(HashTagSearchCallback2 callback) {
            this.callback = callback;
        }

        @Override
        public void onShow() {
        }

        @Override
        public void onHide() {
            callback.apiCallManager.fetchHashTagSearch(callback.listener, callback.query, callback.filter);
        }
    }
