/*
 * Retry hook passed to refreshAuthToken after a 403 follow reply: onHide resends the follow or
 * unfollow call with the stored arguments, and onShow does nothing.
 */
package app.adapters;

import app.callback.ShowHideCallback;

class FollowRetryAction implements ShowHideCallback {
    final FollowActionCallback callback;
    FollowRetryAction(FollowActionCallback callback) { this.callback = callback; }
    @Override public void onShow() {}
    @Override public void onHide() {
        callback.adapter.callFollowUnfollowApi(callback.userCode, callback.followUserCode, callback.status, callback.contentAdapter, callback.holder, callback.isPremium, callback.userTag);
    }
}
