/*
 * When onHide fires after a token refresh, this resends markNotificationRead with the owner's
 * callback, notification id and count; onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class NotificationReadRetryListener implements ShowHideCallback {
    final NotificationReadCallback owner;

    NotificationReadRetryListener(NotificationReadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onShow() {}

    @Override
    public void onHide() {
        owner.apiCallManager.markNotificationRead(owner.callback, owner.notificationId, owner.count);
    }
}
