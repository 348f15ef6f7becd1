/*
 * Mutable holder for the string values of one notification: texts, titles, image URLs, redirection
 * link, campaign fields and the notification date. NotificationHelper reads it through the getters
 * to fill each notification's text, images and tap intent. Every field starts null and is set one
 * at a time through the setters, with no checks or conversion, so the caller decides which fields
 * a given view type needs.
 */
package app.notify;

/**
 * This class is for setting the notification data
 **/
public class NotificationData {

    private String campaignType;
    private String contentTitle;
    private String viewType;
    private String contentText;
    /**
     * Kept as text. NotificationHelper passes it as the notification_date extra, and
     * NotificationDatabase matches this same string exactly when it updates a row's read status.
     */
    private String notificationDate;
    /**
     * A null or empty value makes showBigPictureNotification fall back to the small notification.
     * showBigTextWithLargeNotification also downloads this URL for its large icon.
     */
    private String bigImageUrl;
    /**
     * Read by showSmallWithLargeIconNotification, which shows the small notification instead when
     * this is empty or cannot be loaded.
     */
    private String largeImageUrl;
    private String bigText;
    private String bigContentTitle;
    /**
     * Parsed with Uri.parse into the data of the intent that each shown notification opens.
     */
    private String redirectionLink;
    private String campaignId;
    private String smallIconUrl;
    private String notificationId;
    private String summaryText;
    private String versionCode;
    private String versionName;

    // Getter method

    public String getContentTitle() {
        return contentTitle;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public String getBigText() {
        return bigText;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getCampaignType() {
        return campaignType;
    }

    public String getBigContentTitle() {
        return bigContentTitle;
    }

    public String getContentText() {
        return contentText;
    }

    public String getNotificationDate() {
        return notificationDate;
    }

    public String getLargeImageUrl() {
        return largeImageUrl;
    }

    public String getViewType() {
        return viewType;
    }

    public String getRedirectionLink() {
        return redirectionLink;
    }

    // Setter method

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }

    public void setBigText(String bigText) {
        this.bigText = bigText;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setCampaignType(String campaignType) {
        this.campaignType = campaignType;
    }

    public void setBigContentTitle(String bigContentTitle) {
        this.bigContentTitle = bigContentTitle;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setNotificationDate(String notificationDate) {
        this.notificationDate = notificationDate;
    }

    public void setLargeImageUrl(String largeImageUrl) {
        this.largeImageUrl = largeImageUrl;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public void setRedirectionLink(String redirectionLink) {
        this.redirectionLink = redirectionLink;
    }

    public void setSmallIconUrl(String smallIconUrl) {
        this.smallIconUrl = smallIconUrl;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public void setSummaryText(String summaryText) {
        this.summaryText = summaryText;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
