/*
 * Models a paged notification list reply, with code, status and message, then page numbers and
 * notification entries under data. Each entry carries image links, a campaign and notification
 * type, a send time, text, a redirection link and a read flag. The read flag is the only field
 * with a setter.
 */
package in.weldalix.vi_tok.model.apimodel.response;

import java.util.List;

public class NotificationListResponse {

    private int code;
    private String status;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int currentPage;
        private int lastPage;
        private List<NotificationListBean> notificationList;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getLastPage() {
            return lastPage;
        }

        public List<NotificationListBean> getNotificationList() {
            return notificationList;
        }

        public static class NotificationListBean {

            private String _id;
            private String avator;
            private String bigImageURL;
            private String largeImageURL;
            private String campaignType;
            /**
             * Read flag stored as an int rather than a boolean. It is 0 when the reply omits it.
             */
            private int isRead;
            /**
             * Kept as a raw string; no date parsing happens here.
             */
            private String sentAt;
            private String txt;
            private String reDirectionLink;
            /**
             * Type held as a free string, with no set of allowed values enforced here.
             */
            private String notificationType;

            public String get_id() {
                return _id;
            }

            public String getAvator() {
                return avator;
            }

            public String getBigImageURL() {
                return bigImageURL;
            }

            public String getLargeImageURL() {
                return largeImageURL;
            }

            public String getCampaignType() {
                return campaignType;
            }

            public int getIsRead() {
                return isRead;
            }

            /**
             * Changes only this local object; nothing here sends the change anywhere.
             */
            public void setIsRead(int isRead) {
                this.isRead = isRead;
            }

            public String getSentAt() {
                return sentAt;
            }

            public String getTxt() {
                return txt;
            }

            public String getReDirectionLink() {
                return reDirectionLink;
            }

            public String getNotificationType() {
                return notificationType;
            }
        }
    }
}
