/*
 * Two callbacks: one receives an UpdateNotificationSettingsResponse, the other an error message
 * string.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.UpdateNotificationSettingsResponse;

public interface NotificationSettingsCallback {
    void onSettingsUpdated(UpdateNotificationSettingsResponse response);
    void onSettingsError(String msg);
}
