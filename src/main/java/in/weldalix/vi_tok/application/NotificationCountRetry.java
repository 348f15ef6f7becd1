/*
 * When onHide is called, fetches the notification count again through the apiManager and listener
 * of the NotificationCountCallback2 it holds; onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class NotificationCountRetry implements ShowHideCallback {
    final NotificationCountCallback2 callback;

    NotificationCountRetry(NotificationCountCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
        callback.apiManager.fetchNotificationCount(callback.listener);
    }
}
