/*
 * Two callbacks: one receives a NotificationCountResponse, the other an error message string.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.NotificationCountResponse;

public interface NotificationCountCallback {
    void onNotificationCountLoaded(NotificationCountResponse response);
    void onNotificationCountError(String msg);
}
