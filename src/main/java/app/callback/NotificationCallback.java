/*
 * Four callbacks: a NotificationListResponse, an int count, and two error strings, one for loading
 * and one named for marking read.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.NotificationListResponse;

public interface NotificationCallback {
    void onNotificationsLoaded(NotificationListResponse response);
    void onNotificationError(String msg);
    void onNotificationCountChanged(int count);
    void onMarkReadError(String msg);
}
