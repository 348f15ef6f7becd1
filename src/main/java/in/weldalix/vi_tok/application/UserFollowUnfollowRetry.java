/*
 * Sends the follow-status update again from onHide with the ids, both counts and listener saved in
 * UserFollowUnfollowCallback; the argument order is followingCount, listener, then followerCount.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class UserFollowUnfollowRetry implements ShowHideCallback {
        final UserFollowUnfollowCallback callback;

        UserFollowUnfollowRetry(UserFollowUnfollowCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onShow() {
        }

        @Override
        public void onHide() {
            callback.apiCallManager.updateUserFollowStatus(callback.userId, callback.targetId,
                    callback.followingCount, callback.listener, callback.followerCount);
        }
    }
