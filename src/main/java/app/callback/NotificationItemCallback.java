/*
 * Two selection callbacks with positions. One takes a NotificationListResponse entry and the other
 * a MoEngage InboxMessage, so both sources share one listener type.
 */
package app.callback;

import com.moengage.inbox.core.model.InboxMessage;
import in.weldalix.vi_tok.model.apimodel.response.NotificationListResponse;

public interface NotificationItemCallback {
    void onNotificationSelected(NotificationListResponse.DataBean.NotificationListBean notification,int position);
    void onNotificationClicked(InboxMessage inbox, int position);
}
