/*
 * onStartCommand puts the service in the foreground at once, then hands the URL to a
 * DownloadManager with itself as the listener, so every later step happens in the event callbacks.
 * Those callbacks share one notification builder. The title is set when the download begins and
 * the bar advances with progress. On completion the saved path is published and the notification
 * turns into a dismissible success message. A failure or lost connection goes through
 * stopDownload, which removes the notification and stops the service.
 */
package in.weldalix.vi_tok.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.jet.wakau.R;

import app.download.DownloadManager;
import app.events.MediaEventListener;
import app.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Foreground service that downloads a blocked video for its owner (started from the block-reason
 * dialog of the video grid), shows the progress in a notification and publishes the file to the
 * gallery. The DownloadManager's events arrive as in VideoDownloadService: onError2 when the
 * download starts, onEvent with the file's path, onPause2 when it is complete, onStart2 when the
 * connection is lost.
 */
public class BlockVideoDownloadService extends Service implements MediaEventListener {

    /**
     * One id for the foreground notification and every update, so each notify replaces the same
     * entry.
     */
    private static final int NOTIFICATION_ID = 2;
    private static final String CHANNEL_ID = "VideoDownloadId";

    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private String videoName;
    private String downloadedFilePath;
    /**
     * Starts at -1 so the first progress report, even 0, is shown.
     */
    private int lastProgress = -1;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        notificationBuilder = createNotificationBuilder();
        // Goes foreground before checking the intent, so even a start that ends right away
        // satisfies the foreground-service start rule.
        startForeground(NOTIFICATION_ID, notificationBuilder.build());
        // Without an intent there is no URL, so the service stops at once.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        videoName = intent.getStringExtra("videoName");
        String videoUrl = intent.getStringExtra("videoUrl");
        try {
            DownloadManager downloader = new DownloadManager(this);
            downloader.initDownloadDir(this, "video/", 1, this);
            // The current time keeps file names distinct: a prefix, an underscore, the millisecond
            // count and ".mp4".
            int downloadId = downloader.addDownloadToDefaultDir("Wakau_" + System.currentTimeMillis() + ".mp4", videoUrl, 1, true, true);
            downloader.startTask(downloadId);
        } catch (Exception ex) {
            Logger.logError("BlockVideoDownloadService", "onStartCommand: ", ex);
            stopDownload();
        }
        // Not recreated by the system if killed; a restart needs a new start command.
        return START_NOT_STICKY;
    }

    @Override
    public void onError2(long downloadId) {
        // An empty name leaves the builder's default title.
        if (!TextUtils.isEmpty(videoName)) {
            notificationBuilder.setContentTitle(videoName);
            getNotificationManager().notify(NOTIFICATION_ID, notificationBuilder.build());
        }
    }

    @Override
    public void onProgress(long downloadId, double progress, long downloadedBytes) {
        // Notifies only when the whole percentage changes.
        if ((int) progress != lastProgress) {
            // The fraction is dropped, e.g. 41.2 and 41.9 both give 41, so only the first of them
            // notifies.
            lastProgress = (int) progress;
            notificationBuilder.setProgress(100, lastProgress, false);
            notificationBuilder.setContentText(lastProgress + "%");
            getNotificationManager().notify(NOTIFICATION_ID, notificationBuilder.build());
        }
    }

    @Override
    public void onEvent(long downloadId, String location) {
        // An empty location is ignored so an earlier path is kept.
        if (!TextUtils.isEmpty(location)) {
            downloadedFilePath = location;
        }
    }

    @Override
    public void onPause2(long downloadId) {
        try {
            // If onEvent never gave a path, new File(null) throws; the catch below handles it and
            // the method ends in stopDownload.
            scanFile(downloadedFilePath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                insertIntoMediaStore(downloadedFilePath);
            }
            notificationBuilder.setProgress(0, 0, false)
                    .setContentText(getString(R.string.video_downloaded_successfully))
                    .setOngoing(false)
                    .setSmallIcon(android.R.drawable.stat_sys_download_done);
            getNotificationManager().notify(NOTIFICATION_ID, notificationBuilder.build());
            // false keeps the success notification after leaving the foreground; the return skips
            // stopDownload, which would cancel it.
            stopForeground(false);
            stopSelf();
            return;
        } catch (Exception ex) {
            Logger.logException("BlockVideoDownloadService", ex);
        }
        // Reached only when publishing failed.
        stopDownload();
    }

    @Override
    public void onStart2(long downloadId) {
        Logger.log("BlockVideoDownloadService", "connectionLost: " + downloadId);
        stopDownload();
    }

    @Override
    public void onStop2(long downloadId) {
    }

    @Override
    public void onComplete2(long downloadId) {
    }

    @Override
    public void onSkip(long downloadId) {
    }

    @Override
    public void onResume2(long downloadId) {
    }

    private void stopDownload() {
        // true removes the notification along with the foreground state; the cancel makes sure it
        // is gone.
        stopForeground(true);
        getNotificationManager().cancel(NOTIFICATION_ID);
        stopSelf();
    }

    private NotificationManager getNotificationManager() {
        // Created on first use; createNotificationBuilder calls this before any event arrives.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    private NotificationCompat.Builder createNotificationBuilder() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist from Android O. Recreating one with the same id leaves its settings
            // as first made, and the null sound keeps progress updates silent.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Video Download", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(null, null);
            getNotificationManager().createNotificationChannel(channel);
        }
        return new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                .setContentTitle("Video")
                .setContentText("Downloading")
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setOngoing(true)
                .setOnlyAlertOnce(true);
    }

    /** Asks the media scanner to index the file so gallery apps can list it. */
    private void scanFile(String filePath) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(filePath)));
        sendBroadcast(intent);
    }

    /** From Android Q the file is copied into Movies/Wakau of the media store. */
    private void insertIntoMediaStore(String filePath) throws Exception {
        String name = new File(filePath).getName();
        ContentValues values = new ContentValues();
        // IS_PENDING 1 hides the entry from other apps until the copy is done.
        values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/Wakau");
        values.put(MediaStore.Video.Media.TITLE, name);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.IS_PENDING, 1);
        Uri uri = getContentResolver().insert(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
        // A failed insert returns without copying, and onPause2 still treats that as success.
        if (uri == null) {
            return;
        }
        // The three streams close in reverse order when the block ends, even on an exception.
        try (ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(uri, "w");
             FileOutputStream out = new FileOutputStream(pfd.getFileDescriptor());
             FileInputStream in = new FileInputStream(filePath)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at end of file; the 8 KiB buffer is never empty, so 0 is not
            // returned.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
        // Cleared so the update changes only IS_PENDING, which makes the video visible.
        values.clear();
        values.put(MediaStore.Video.Media.IS_PENDING, 0);
        getContentResolver().update(uri, values, null, null);
    }
}
