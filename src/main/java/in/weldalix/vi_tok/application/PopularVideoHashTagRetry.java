/*
 * Repeats the popular-videos-for-hashtag request from onHide, reusing the listener, hashtag and
 * page stored on the PopularVideoHashTagCallback2 so the same page is fetched; onShow has no
 * effect.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class PopularVideoHashTagRetry implements ShowHideCallback {
        final PopularVideoHashTagCallback2 callback;

        PopularVideoHashTagRetry(PopularVideoHashTagCallback2 callback) {
            this.callback = callback;
        }

        @Override
        public void onShow() {
        }

        @Override
        public void onHide() {
            callback.apiCallManager.fetchPopularHashTagVideos(callback.listener,
                    callback.hashTag, callback.page);
        }
    }
