/*
 * Builds Android notifications from NotificationData and posts them through the system
 * NotificationManager. getInstance must be called first: it stores the context in a static field
 * that the other methods use, and it refreshes the manager. Each show method builds an intent to
 * SplashActivity that carries campaign, date and view-type extras and the redirection link as
 * data, then wraps it in a PendingIntent. It gets a builder from createBuilder, which creates the
 * channel on O and later, and posts with an id taken from the current second. The image variants
 * fall back to a plainer notification when a URL is empty or an image cannot be loaded.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jet.wakau.R;

import app.util.Logger;

import in.weldalix.vi_tok.activity.SplashActivity;

import java.util.Date;

/**
 * Builds and shows the notifications of the app
 * from notification data.
 */
public class NotificationHelper {

    /**
     * Shared instance; getInstance creates it once but reassigns appContext and the manager on
     * every call.
     */
    private static NotificationHelper instance;
    /**
     * Static and replaced by each getInstance call; while it is still null, initManager and every
     * show method throw a NullPointerException.
     */
    private static Context appContext;
    /**
     * Set by initManager; every notify call goes through it.
     */
    private NotificationManager notificationManager;
    /**
     * The single channel id that every builder uses and that createChannel registers.
     */
    private String channelId = "Message";
    private String channelName = "ChannelMessageName";



    /**
     * The bitmap is loaded synchronously and returned once loaded; any exception, including a
     * call on the main thread, gives null.
     */
    private Bitmap downloadBitmap(String url) {
        try {
            // Blocks until Glide has loaded the bitmap, so it must run off the main thread.
            return Glide.with(appContext)
                    .asBitmap()
                    .load(url)
                    .submit()
                    .get();
        } catch (Exception e) {
            // Callers treat null as "no image" and fall back to a plainer notification.
            return null;
        }
    }

    /**
     * Returns the shared instance and sets up its notification manager
     *
     * @param context the context
     * @return return the instance
     */

    public static NotificationHelper getInstance(Context context) {
        // Overwrites the stored context even when the instance already exists, so the latest
        // caller's context is used from then on.
        appContext = context;
        if (instance == null) {
            instance = new NotificationHelper();
        }
        // Runs on every call, so the manager always comes from the context just stored.
        instance.initManager();
        return instance;
    }

    /**
     * This function show the big picture notification
     *
     * @param data data of the notification to be shown
     */

    public void showBigPictureNotification(NotificationData data) {
        // TextUtils.isEmpty treats null and "" alike, so a missing URL goes straight to the small
        // notification.
        if (TextUtils.isEmpty(data.getBigImageUrl())) {
            showSmallNotification(data);
            Logger.debug("WakauNotificationManager", "bigpicture not downloaded");
            return;
        }
        downloadBitmap(data.getBigImageUrl());
        downloadBitmap(data.getLargeImageUrl());
        // Glide loads asynchronously into the CustomTarget, so this method returns before anything
        // is posted; with the no-argument CustomTarget, the image is requested at its original
        // size.
        Glide.with(appContext)
                .asBitmap()
                .load(data.getBigImageUrl())
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // Posting happens here, in Glide's callback, only after the load succeeds.
                        showpictureNotification(bitmap, transition);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }

                    @Override
                    public void onLoadFailed(Drawable placeholder) {
                        super.onLoadFailed(placeholder);
                        // When the load fails, the small notification is shown instead.
                        showSmallNotification(data);
                        Logger.debug("WakauNotificationManager", "bigpicture not downloaded");
                    }

                    // Builds the tap intent and posts the notification, reading data from the
                    // enclosing method's parameter that the anonymous target captures.
                    public void showpictureNotification(Bitmap bitmap, Transition transition) {
                        // The id is the current time in whole seconds; the modulo by
                        // Integer.MAX_VALUE keeps it within int range so the cast cannot overflow
                        // (e.g. 12,345,678 ms gives 12,345). Two notifications posted in the same
                        // second get the same id, so notify replaces the earlier one.
                        int Unique_Integer_Number = (int) ((new Date().getTime() / 1000L) % 2147483647L);
                        Logger.debug("WakauNotificationManager", "bigPictureNotification Unique_Integer_Number: " + Unique_Integer_Number);
                        // Tapping opens SplashActivity with RedirectionSource set to Notification,
                        // plus the campaign, date and view-type extras.
                        Intent intent = new Intent(appContext, SplashActivity.class);
                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        intent.putExtra("RedirectionSource", "Notification");
                        intent.putExtra("notification_date", data.getNotificationDate());
                        intent.putExtra("campaign_id", data.getCampaignId());
                        intent.putExtra("notification_view_type", data.getViewType());
                        intent.putExtra("notification_campaign_type", data.getCampaignType());
                        // The redirection link goes in as the intent's data URI rather than as an
                        // extra.
                        intent.setData(Uri.parse(data.getRedirectionLink()));
                        // With FLAG_ACTIVITY_CLEAR_TOP, if SplashActivity is already in the task,
                        // the activities above it are cleared and it receives this intent.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The notification id is used as request code, so each notification gets
                        // its own PendingIntent with its own extras.
                        PendingIntent pIntent = PendingIntent.getActivity(appContext, Unique_Integer_Number, intent, PendingIntent.FLAG_IMMUTABLE);
                        // createBuilder also makes sure the channel exists on O and later before
                        // the builder is used.
                        NotificationCompat.Builder mBuilder = createBuilder(appContext);
                        // The same bitmap serves as both the expanded picture and the large icon;
                        // text fields go through Html.fromHtml, so HTML markup in them becomes
                        // styled text.
                        mBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                                .bigPicture(bitmap)
                                .setBigContentTitle(Html.fromHtml(data.getContentTitle())))
                                .setContentTitle(Html.fromHtml(data.getContentText()))
                                .setContentText(Html.fromHtml(data.getBigContentTitle()))
                                .setSmallIcon(R.drawable.app_notification)
                                .setColor(appContext.getResources().getColor(R.color.colorAccent))
                                .setLargeIcon(bitmap)
                                .setPriority(NotificationCompat.PRIORITY_HIGH)
                                .setCategory("call")
                                .setContentIntent(pIntent)
                                .setOngoing(false)
                                .setSound((Uri) null)
                                .setAutoCancel(true)
                                .setDefaults(Notification.DEFAULT_SOUND);

                        notificationManager.notify(Unique_Integer_Number, mBuilder.build());
                        Logger.debug("WakauNotificationManager", "bigpicture downloaded");
                    }
                });
    }

    /**
     * This function show the big text notification
     *
     * @param data data of the notification to be shown
     */

    public void showBigTextNotification(NotificationData data) {
        // Uses the same seconds-based id as the other show methods; this variant needs no image,
        // so it has no fallback and posts at once.
        int Unique_Integer_Number = (int) ((new Date().getTime() / 1000L) % 2147483647L);
        Logger.debug("WakauNotificationManager", "bigTextNotification Unique_Integer_Number: " + Unique_Integer_Number);
        Intent intent = new Intent(appContext, SplashActivity.class);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.putExtra("RedirectionSource", "Notification");
        intent.putExtra("campaign_id", data.getCampaignId());
        intent.putExtra("notification_date", data.getNotificationDate());
        intent.putExtra("notification_view_type", data.getViewType());
        intent.putExtra("notification_campaign_type", data.getCampaignType());
        intent.setData(Uri.parse(data.getRedirectionLink()));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_IMMUTABLE means whoever sends this PendingIntent cannot alter its intent; apps
        // targeting Android 12 and later must state mutability explicitly.
        PendingIntent pIntent = PendingIntent.getActivity(appContext, Unique_Integer_Number, intent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder mBuilder = createBuilder(appContext);
        // setCategory("call") uses the same string as NotificationCompat.CATEGORY_CALL;
        // PRIORITY_HIGH matters before O, while from O on the channel's IMPORTANCE_HIGH decides.
        mBuilder.setStyle(new NotificationCompat.BigTextStyle()
                .bigText(Html.fromHtml(data.getBigText()))
                .setBigContentTitle(Html.fromHtml(data.getContentTitle())))
                .setContentTitle(Html.fromHtml(data.getContentText()))
                .setContentText(Html.fromHtml(data.getBigContentTitle()))
                .setSmallIcon(R.drawable.app_notification)
                .setColor(appContext.getResources().getColor(R.color.colorAccent))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory("call")
                .setContentIntent(pIntent)
                .setOngoing(false)
                .setSound((Uri) null)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND);

        notificationManager.notify(Unique_Integer_Number, mBuilder.build());
    }

    /**
     * This function show the big text notification containing a large icon
     *
     * @param data data of the notification to be shown
     */

    public void showBigTextWithLargeNotification(NotificationData data) {
        // The intent is built before the download, and if the image is missing,
        // showBigTextNotification builds its own intent and id.
        int Unique_Integer_Number = (int) ((new Date().getTime() / 1000L) % 2147483647L);
        Logger.debug("WakauNotificationManager", "bigTextWithLargeNotification Unique_Integer_Number: " + Unique_Integer_Number);
        Intent intent = new Intent(appContext, SplashActivity.class);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.putExtra("RedirectionSource", "Notification");
        intent.putExtra("notification_date", data.getNotificationDate());
        intent.putExtra("campaign_id", data.getCampaignId());
        intent.putExtra("notification_view_type", data.getViewType());
        intent.putExtra("notification_campaign_type", data.getCampaignType());
        intent.setData(Uri.parse(data.getRedirectionLink()));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pIntent = PendingIntent.getActivity(appContext, Unique_Integer_Number, intent, PendingIntent.FLAG_IMMUTABLE);
        // Exceptions thrown while building or posting are caught and dropped, in which case no
        // notification is shown.
        try {
            // Downloads the big image URL, not the large one, and uses the result as the large
            // icon.
            Bitmap bitmap = downloadBitmap(data.getBigImageUrl());
            if (bitmap != null) {
                NotificationCompat.Builder mBuilder = createBuilder(appContext);
                mBuilder.setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(Html.fromHtml(data.getBigText()))
                        .setBigContentTitle(Html.fromHtml(data.getContentTitle())))
                        .setContentTitle(Html.fromHtml(data.getContentText()))
                        .setContentText(Html.fromHtml(data.getBigContentTitle()))
                        .setSmallIcon(R.drawable.app_notification)
                        .setLargeIcon(bitmap)
                        .setColor(appContext.getResources().getColor(R.color.colorAccent))
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setCategory("call")
                        .setContentIntent(pIntent)
                        .setOngoing(false)
                        .setSound((Uri) null)
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_SOUND);


                notificationManager.notify(Unique_Integer_Number, mBuilder.build());
            } else {
                // With no image, the same texts are shown as a plain big-text notification.
                showBigTextNotification(data);
            }
        } catch (Exception e) {

        }
    }

    /**
     * This is a function to create the channel
     *
     * @param context context on which the notification channel is to be created
     */

    public void createChannel(Context context) {
        // Fetches the manager from the stored appContext; the context parameter itself is not used
        // here.
        initManager();
        // NotificationChannel needs API 26, and createBuilder only calls this on O and later.
        // Creating a channel whose id already exists keeps the user's settings for it, so
        // repeating this for every notification does not reset them.
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.enableLights(false);
        notificationChannel.enableVibration(true);
        notificationChannel.setLightColor(R.color.colorPrimary);
        // The channel has no sound; from O on, sound follows the channel, so the builders'
        // DEFAULT_SOUND takes effect only on older versions.
        notificationChannel.setSound(null, null);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * Creates a notification builder for the channel, creating the
     * channel first where the platform has channels
     *
     * @param context on which the channel builder is to be created
     */

    public NotificationCompat.Builder createBuilder(Context context) {
        // Channels exist only from Android O; below it, the builder ignores the channel id.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(context);
        }
        // Uses the passed context for the builder, unlike createChannel, which relies on
        // appContext.
        return new NotificationCompat.Builder(context, channelId);
    }

    /**
     * get called to initiate the notification manager
     */

    public NotificationManager initManager() {
        // Reads the static appContext, so getInstance must have stored one first.
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        return notificationManager;
    }

    public void showSmallWithLargeIconNotification(NotificationData data) {
        // A null or empty large image URL shows the plain small notification and stops here.
        if (TextUtils.isEmpty(data.getLargeImageUrl())) {
            showSmallNotification(data);
            return;
        }
        // Blocking download; a null result, including one from a main-thread call, also falls back
        // to the small notification.
        Bitmap bitmap = downloadBitmap(data.getLargeImageUrl());
        if (bitmap == null) {
            showSmallNotification(data);
            return;
        }
        Intent intent = new Intent(appContext, SplashActivity.class);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.putExtra("RedirectionSource", "Notification");
        intent.putExtra("campaign_id", data.getCampaignId());
        intent.putExtra("notification_date", data.getNotificationDate());
        intent.putExtra("notification_view_type", data.getViewType());
        intent.putExtra("notification_campaign_type", data.getCampaignType());
        intent.setData(Uri.parse(data.getRedirectionLink()));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The id is taken after the download, so it reflects when the notification is posted
        // rather than when the method was called.
        int Unique_Integer_Number = (int) ((new Date().getTime() / 1000L) % 2147483647L);
        PendingIntent pIntent = PendingIntent.getActivity(appContext, Unique_Integer_Number, intent, PendingIntent.FLAG_IMMUTABLE);
        Logger.debug("WakauNotificationManager", "smallWithLargeIconNotification Unique_Integer_Number: " + Unique_Integer_Number);
        NotificationCompat.Builder mBuilder = createBuilder(appContext);
        mBuilder.setContentTitle(Html.fromHtml(data.getContentText()))
                .setContentText(Html.fromHtml(data.getBigContentTitle()))
                .setSmallIcon(R.drawable.app_notification)
                .setColor(appContext.getResources().getColor(R.color.colorAccent))
                .setLargeIcon(bitmap)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory("call")
                .setContentIntent(pIntent)
                .setOngoing(false)
                .setSound((Uri) null)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND);
        notificationManager.notify(Unique_Integer_Number, mBuilder.build());
    }

    /**
     * Base fallback for the other show methods: it sets only texts, icon, colour and tap intent,
     * with no images, so it never waits on or fails because of a download.
     */
    public void showSmallNotification(NotificationData data) {
        NotificationCompat.Builder mBuilder = createBuilder(appContext);
        int Unique_Integer_Number = (int) ((new Date().getTime() / 1000L) % 2147483647L);
        Logger.debug("WakauNotificationManager", "smallWithoutLargeIconNotification Unique_Integer_Number: " + Unique_Integer_Number);
        Intent intent = new Intent(appContext, SplashActivity.class);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.putExtra("RedirectionSource", "Notification");
        intent.putExtra("campaign_id", data.getCampaignId());
        intent.putExtra("notification_date", data.getNotificationDate());
        intent.putExtra("notification_view_type", data.getViewType());
        intent.putExtra("notification_campaign_type", data.getCampaignType());
        intent.setData(Uri.parse(data.getRedirectionLink()));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pIntent = PendingIntent.getActivity(appContext, Unique_Integer_Number, intent, PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentTitle(Html.fromHtml(data.getContentText()))
                .setContentText(Html.fromHtml(data.getBigContentTitle()))
                .setSmallIcon(R.drawable.app_notification)
                .setColor(appContext.getResources().getColor(R.color.colorAccent))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory("call")
                .setContentIntent(pIntent)
                .setOngoing(false)
                .setSound((Uri) null)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND);

        // Posts under the seconds-based id, replacing any notification already shown with that id.
        notificationManager.notify(Unique_Integer_Number, mBuilder.build());
    }
}
