/*
 * Two callbacks: a NotificationSettingsResponse, and an error string via onSettingsError2,
 * distinct from NotificationSettingsCallback's onSettingsError.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.NotificationSettingsResponse;

public interface SettingsCallback {
    void onSettingsLoaded(NotificationSettingsResponse response);
    void onSettingsError2(String msg);
}
