/*
 * When onHide fires, this calls fetchNotifications again for the owner's callback and page; onShow
 * has no action.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class NotificationListRetryListener implements ShowHideCallback {
    final NotificationListCallback2 owner;

    NotificationListRetryListener(NotificationListCallback2 owner) {
        this.owner = owner;
    }

    @Override
    public void onShow() {}

    @Override
    public void onHide() {
        owner.apiCallManager.fetchNotifications(owner.callback, owner.page);
    }
}
