/*
 * Runs searchChannels again with the original query, type and listener when onHide is invoked,
 * retrying a channel search after the session refresh.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class SearchChannelDetailsRetry implements ShowHideCallback {
        final SearchChannelDetailsCallback callback;

        SearchChannelDetailsRetry(SearchChannelDetailsCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onShow() {
        }

        @Override
        public void onHide() {
            callback.apiCallManager.searchChannels(callback.query, callback.type, callback.listener);
        }
    }
