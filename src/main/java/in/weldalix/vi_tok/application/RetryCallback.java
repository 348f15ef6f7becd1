/*
 * ShowHideCallback that does nothing on onShow and, on onHide, asks the owner's apiManager to
 * fetch notification settings again with the owner's callback.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class RetryCallback implements ShowHideCallback {

    final NotificationSettingsCallback2 owner;

    RetryCallback(NotificationSettingsCallback2 owner) {
        this.owner = owner;
    }

    @Override public void onShow() {
    }

    @Override public void onHide() {
        owner.apiManager.fetchNotificationSettings(owner.callback);
    }
}
