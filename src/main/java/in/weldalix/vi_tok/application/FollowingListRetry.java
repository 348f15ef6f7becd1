/*
 * Repeats a follower search with the query, page, listener and filter captured in a
 * FollowingSearchCallback; onHide calls fetchFollowersSearch, so the same page is requested again.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class FollowingListRetry implements ShowHideCallback {
        final FollowingSearchCallback callback;

        FollowingListRetry(FollowingSearchCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onShow() {
        }

        @Override
        public void onHide() {
            callback.apiCallManager.fetchFollowersSearch(callback.query, callback.page,
                    callback.listener, callback.filter);
        }
    }
