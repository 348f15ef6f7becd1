/*
 * Retry hook for a 403 on the notification-settings update. onHide calls
 * updateNotificationSettings again with the settings list and listener held by the owning
 * callback.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class UpdateNotificationSettingsRetryListener implements ShowHideCallback {

    final UpdateNotificationSettingsCallback owner;

    UpdateNotificationSettingsRetryListener(UpdateNotificationSettingsCallback owner) {
        this.owner = owner;
    }

    @Override public void onShow() {}

    @Override
    public void onHide() {
        owner.apiCallManager.updateNotificationSettings(owner.settings, owner.listener);
    }
}
