package in.weldalix.vi_tok.firebase;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.util.AppUtils;
import app.util.DeviceUtils;
import app.util.Logger;

import app.notify.NotificationData;
import app.notify.NotificationHelper;

import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

import java.util.Map;

import com.moengage.firebase.PushFilter;

import com.moengage.firebase.NotificationRouter;

/**
 * Receives Firebase Cloud Messaging callbacks for the app. Data messages go one of two ways: they
 * are handed to the PushFilter/NotificationRouter pair, or they are turned into a NotificationData
 * and shown through NotificationHelper. A refreshed token may schedule upload work through
 * ApiCallManager.
 */
public class WakauFirebaseMessagingServices extends FirebaseMessagingService {
    /**
     * Picks the NotificationHelper method by matching the payload's view type, ignoring case,
     * against five fixed names. A type that matches none of them shows nothing. A null view type
     * throws inside the try, is logged, and likewise shows nothing.
     */
    private void showNotificationByStyle(NotificationData notificationData) {
        try {
            if (notificationData.getViewType().equalsIgnoreCase("smallWithLargeIcon")) {
                NotificationHelper.getInstance(this).showSmallWithLargeIconNotification(notificationData);
            } else if (notificationData.getViewType().equalsIgnoreCase("smallWithoutLargeIcon")) {
                NotificationHelper.getInstance(this).showSmallNotification(notificationData);
            } else if (notificationData.getViewType().equalsIgnoreCase("bigText")) {
                NotificationHelper.getInstance(this).showBigTextNotification(notificationData);
            } else if (notificationData.getViewType().equalsIgnoreCase("bigTextWithLargeNotification")) {
                NotificationHelper.getInstance(this).showBigTextWithLargeNotification(notificationData);
            } else if (notificationData.getViewType().equalsIgnoreCase("bigPicture")) {
                NotificationHelper.getInstance(this).showBigPictureNotification(notificationData);
            }
        } catch (Exception e) {
            Logger.error("WakauFirebaseMessaging", e);
        }
    }

    @Override
    public boolean handleIntentOnMainThread(Intent intent) {
        try {
            Logger.debug("WakauFirebaseMessaging", "handleIntentOnMainThread: " + intent.getExtras());
            if (intent.getExtras() != null) {
                // Logs every extra except the send-time and TTL keys. This is diagnostic only; the
                // loop changes nothing about how the intent is processed.
                for (String key : intent.getExtras().keySet()) {
                    if (!key.equals("google.sent_time") && !key.equals("google.ttl")) {
                        Logger.info("WakauFirebaseMessaging", "Key: " + key + " : " + intent.getExtras().getString(key));
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("WakauFirebaseMessaging", e);
        }
        // Returns the superclass result so that, after the logging, the default dispatch to
        // onMessageReceived and the other callbacks still takes place.
        return super.handleIntentOnMainThread(intent);
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        Logger.debug("WakauFirebaseMessaging", "onDeletedMessages");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Logger.debug("WakauFirebaseMessaging", "onMessageReceived remoteMessage: " + remoteMessage);
        // Payloads that PushFilter reports as routable never reach the local NotificationData path
        // below. Among those, any that PushFilter already reports as handled are dropped before
        // routing.
        if (PushFilter.getInstance().isRoutable(remoteMessage.getData())) {
            if (PushFilter.getInstance().isHandled(remoteMessage.getData())) {
                return;
            }
            NotificationRouter.Companion.getRouter().route(getApplicationContext(), remoteMessage.getData());
        } else {
            try {
                // An empty data map produces only a debug log and no notification.
                if (remoteMessage.getData().size() > 0) {

                    NotificationData pushNotificationData;

                    Map<String, String> remoteMessageData = remoteMessage.getData();
                    Logger.debug("WakauFirebaseMessaging", "onMessageReceived remoteMessageData: " + remoteMessageData);
                    pushNotificationData = new NotificationData();

                    // Each field is copied straight from the data map, so a missing key leaves
                    // that field null rather than failing here.
                    try {
                        pushNotificationData.setCampaignType(remoteMessageData.get("campaignType"));
                        pushNotificationData.setViewType(remoteMessageData.get("notificationViewType"));
                        pushNotificationData.setContentText(remoteMessageData.get("contentText"));
                        pushNotificationData.setContentTitle(remoteMessageData.get("contentTitle"));
                        pushNotificationData.setBigText(remoteMessageData.get("bigText"));
                        pushNotificationData.setBigContentTitle(remoteMessageData.get("bigContentTitle"));
                        pushNotificationData.setBigImageUrl(remoteMessageData.get("bigImageUrl"));
                        pushNotificationData.setLargeImageUrl(remoteMessageData.get("largeImageUrl"));
                        pushNotificationData.setRedirectionLink(remoteMessageData.get("reDirectionLink"));
                        pushNotificationData.setVersionCode(remoteMessageData.get("versionCode"));
                        pushNotificationData.setVersionName(remoteMessageData.get("versionName"));
                        pushNotificationData.setCampaignId(remoteMessageData.get("campaignId"));
                        pushNotificationData.setSmallIconUrl("0");
                        pushNotificationData.setNotificationDate(String.valueOf(System.currentTimeMillis()));

                        // The receive analytics event is sent before the notification is
                        // displayed. If building the data or sending this event throws, the return
                        // below means no notification is shown for this message.
                        AppUtils.sendAnalyticsEvent(this, "Interaction", pushNotificationData.getCampaignId(), pushNotificationData.getViewType(), "on_receive_Notification", "", "", pushNotificationData.getCampaignType(), "", "", "", "", "", "", "", "", String.valueOf(131));
                    } catch (Exception e) {
                        Logger.error("WakauFirebaseMessaging", e);
                        return;
                    }
                    try {
                        Prefs sharedPrefs = new Prefs(this);
                        showNotificationByStyle(pushNotificationData);
                        // The notification has already been shown by the time this check runs. If
                        // campaignType is null, equalsIgnoreCase throws, the catch below logs it,
                        // and the muted flag stays as it was. Otherwise, when a language is
                        // already selected, any campaign type other than topic or single sets
                        // notifications muted.
                        if (sharedPrefs.isLanguageSelected() && !pushNotificationData.getCampaignType().equalsIgnoreCase("topic") && !pushNotificationData.getCampaignType().equalsIgnoreCase("single")) {
                            sharedPrefs.setNotificationsMuted(true);
                        }
                    } catch (Exception e) {
                        Logger.error("WakauFirebaseMessaging", e);
                    }
                } else {
                    Logger.debug("WakauFirebaseMessaging", "onMessageReceived remoteMessage data is null");
                }
            } catch (Exception e) {
                Logger.error("WakauFirebaseMessaging", e);
            }
        }
    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
        Logger.debug("WakauFirebaseMessaging", "onMessageSent: " + s);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Logger.debug("WakauFirebaseMessaging", "onNewToken Firebase Token: " + token);
        try {
            Prefs sharedPrefs = new Prefs(this);
            // The token-upload work is enqueued only when all of these hold: the device checks
            // pass, the stored session cookie equals this exact value, and a language is selected.
            // In every other case the new token is only logged. If getSessionCookie returns null,
            // the equals call throws and the exception is caught and logged.
            if (!DeviceUtils.isRooted() && sharedPrefs.getSessionCookie().equals("xfrtegdyrtafseprybfgtda=") && !AppUtils.isVpnActive() && !AppUtils.isProxyEnabled() && !AppUtils.isEmulator()) {
                if (sharedPrefs.isLanguageSelected()) {
                    ApiCallManager.getInstance(this).enqueueFirebaseTokenWork();
                }
            }
        } catch (Exception e) {
            Logger.error("WakauFirebaseMessaging", e);
        }
    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
        // Only the event itself is logged; the message id and exception passed in are not
        // recorded.
        Logger.debug("WakauFirebaseMessaging", "onSendError");
    }
}
