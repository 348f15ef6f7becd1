/*
 * Downloads one video, named by the start Intent, in a foreground Service, then stamps it with a
 * user-name watermark and publishes it to the device gallery. The service registers itself as the
 * MediaEventListener of an app DownloadManager. onEvent records the local file path, onProgress
 * updates the notification at most about every 500 ms, onPause2 marks the notification finished
 * and starts watermarking, and onStart2, or onError2 without a network, tear the service down. The
 * callbacks share the request fields, so onEvent must supply downloadedFilePath before onPause2
 * runs.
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
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.jet.wakau.R;

import app.download.DownloadManager;
import app.events.MediaEventListener;
import com.daasuu.mp4compose.composer.Mp4Composer;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.Logger;
import app.util.StorageUtils;

import in.weldalix.vi_tok.sharedPrefs.Prefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import filter.GlFilter;
import watermark.WatermarkUtils;

public class VideoDownloadService extends Service implements MediaEventListener {

    /**
     * Every startForeground, notify and cancel call uses this id, so each update replaces the same
     * single notification.
     */
    public static int NOTIFICATION_ID = 1209802;
    private Notification notification;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private DownloadManager downloader;
    private String videoName;
    private String videoUrl;
    private String videoId;
    private String userName;
    /**
     * Last whole percentage shown, so the same percent is not posted twice.
     */
    private int lastProgress;
    /**
     * Epoch milliseconds of the last notification refresh; it starts at 0, so the first progress
     * callback sees a very large elapsed time.
     */
    long lastUpdateTime;
    long elapsedSinceUpdate = 0;
    /**
     * Read by onError2 and onProgress and reset to false on each start command.
     */
    private boolean cancelled;
    private Context context;
    private Prefs prefs;
    /**
     * Stays null until onEvent reports a non-empty location; onPause2 uses it as the watermark
     * input and fallback publish path.
     */
    private String downloadedFilePath = null;
    private GlFilter watermark;
    private Mp4Composer watermarkJob;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started only, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.context = this;
        prefs = new Prefs(this);
        // Enters the foreground at once with the "Downloading" notification; if building it
        // failed, the builder is null and this step is skipped.
        notificationBuilder = createNotificationBuilder();
        if (notificationBuilder != null) {
            notification = notificationBuilder.build();
            startForeground(NOTIFICATION_ID, notification);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start replaces the downloader and all request fields, so a second start command
        // overwrites the first request's state. START_STICKY restarts deliver a null intent, which
        // does nothing here.
        if (intent != null) {
            String action = intent.getAction();
            downloader = new DownloadManager(this);
            downloader.initDownloadDir(this, "video/", 1, this);
            cancelled = false;
            videoName = intent.getStringExtra("videoName");
            videoUrl = intent.getStringExtra("videoUrl");
            videoId = intent.getStringExtra("videoId");
            userName = intent.getStringExtra("userName");

            try {
                // From Android Q on, no storage permission check is made. Below Q the download
                // needs AppConstants.storagePermissions; without them only the notification is
                // cancelled.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    startDownload();
                }else {
                    if (AppUtils.hasPermissions(this, AppConstants.storagePermissions)) {
                        startDownload();
                    } else {
                        getNotificationManager().cancel(NOTIFICATION_ID);
                    }
                }

            } catch (Exception ex) {
                Logger.logError("VideoDownloadService", "onHandleIntent: ", ex);
            }
        }
        return START_STICKY;
    }

    /**
     * Re-enters the foreground in case onCreate could not build the notification, then queues the
     * download under a timestamped name. For example, currentTimeMillis 123456789 gives
     * "Wakau_123456789.mp4". An IOException leaves the notification in place.
     */
    private void startDownload() {
        try {
            if (notificationBuilder == null) {
                notificationBuilder = createNotificationBuilder();
            }
            if (notificationBuilder != null) {
                notification = notificationBuilder.build();
                startForeground(NOTIFICATION_ID, notification);
            }
            String path = "Wakau_" + System.currentTimeMillis() + ".mp4";
            final int downloadId = downloader.addDownloadToDefaultDir(path, videoUrl, 1, true, true);
            downloader.startTask(downloadId);
        } catch (IOException ignored) {
        }
    }

    /**
     * This callback and the next three only log the download id; they change no state.
     */
    @Override
    public void onComplete2(long downloadId) {
        Logger.log("VideoDownloadService", "OnDownloadPaused: " + downloadId);
    }

    @Override
    public void onStop2(long downloadId) {
        Logger.log("VideoDownloadService", "OnDownloadFinished: " + downloadId);
    }

    @Override
    public void onResume2(long downloadId) {
        Logger.log("VideoDownloadService", "OnDownloadRebuildStart: " + downloadId);
    }

    @Override
    public void onSkip(long downloadId) {
        Logger.log("VideoDownloadService", "OnDownloadRebuildFinished: " + downloadId);
    }

    @Override
    public void onError2(long downloadId) {
        Logger.log("VideoDownloadService", "OnDownloadStarted: " + downloadId);
        // With a network, the notification is retitled with the video name and kept. Without one,
        // the service stops and the notification is removed. A failure here, including a null
        // builder, is only logged.
        if (!cancelled) {
            try {
                if (AppUtils.isNetworkAvailable(this)) {
                    notificationBuilder.setContentTitle(videoName);
                    notification = notificationBuilder.build();
                    getNotificationManager().notify(NOTIFICATION_ID, notification);
                } else {
                    stopSelf();
                    getNotificationManager().cancel(NOTIFICATION_ID);
                }

            } catch (Exception e) {
                Logger.log("VideoDownloadService", "OnDownloadStarted: " + e);
            }

        }
    }

    @Override
    public void onProgress(long downloadId, final double progress, long downloadedBytes) {
        try {
            if (!cancelled) {
                // Throttles refreshes. Below 500 ms this call only recomputes the elapsed time,
                // and the next call after the limit posts a refresh to the main thread. Example:
                // progress 37.8 shows "37%"; a later 37.2 is skipped, but the timer is still
                // reset.
                if (elapsedSinceUpdate > 500) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if ((int) progress != lastProgress) {
                                lastProgress = (int) progress;
                                int percentage = (int) progress;
                                notificationBuilder.setProgress(100, percentage, false);
                                notificationBuilder.setContentText(String.valueOf(percentage) + "%");
                                notification = notificationBuilder.build();
                                getNotificationManager().notify(NOTIFICATION_ID, notification);
                            }
                            // Update the last update time
                            lastUpdateTime = System.currentTimeMillis();
                            elapsedSinceUpdate = 0;
                        }
                    });
                } else {
                    elapsedSinceUpdate = (new Date().getTime() - lastUpdateTime);
                }
            }
        } catch (Exception ex) {
            Logger.logException("VideoDownloadService", ex);
        }
    }

    /**
     * Turns the notification into a finished, dismissible state and calls stopSelf, then
     * watermarks the file recorded by onEvent. The notification is cancelled at the end on every
     * path, including after the finished state is posted.
     */
    @Override
    public void onPause2(long downloadId) {
        try {
            notificationBuilder.setProgress(100, 100, false);
            notificationBuilder.setContentText(getString(R.string.video_downloaded_successfully));
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setOngoing(false);
            notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download_done);
            notification = notificationBuilder.build();
            getNotificationManager().notify(NOTIFICATION_ID, notification);
            stopSelf();
            try {
                watermark = WatermarkUtils.createWaterMark(this, userName, downloadedFilePath);
                File wakauDir = StorageUtils.getWakauDir(context);
                // The output goes to StorageUtils.getWakauDir under a new timestamped name,
                // separate from the downloaded file.
                File file = new File(wakauDir.getPath(), "Wakau_" + System.currentTimeMillis() + ".mp4");
                startWatermark(downloadedFilePath, file.getPath());
            }catch (Exception e){
                Logger.log("VideoDownloadService", "watermark creation error: "+e.toString());
                // If the watermark cannot be built, the original downloaded file is published
                // instead: scanned, and on Q and above copied into MediaStore.
                scanFile(downloadedFilePath);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    insertIntoMediaStore(downloadedFilePath);
                }
            }
        } catch (Exception ex) {
            Logger.log("VideoDownloadService", "OnDownloadCompleted" + ex);
            getNotificationManager().cancel(NOTIFICATION_ID);
            stopSelf();
        }
        getNotificationManager().cancel(NOTIFICATION_ID);
    }

    @Override
    public void onStart2(long downloadId) {

        // Removes the notification and stops the service for this download event.
        getNotificationManager().cancel(NOTIFICATION_ID);
        stopSelf();
        Logger.log("VideoDownloadService", "connectionLost: " + downloadId);
    }

    @Override
    public void onEvent(long downloadId, String location) {
        // Empty or null locations are ignored, so the last non-empty location reported wins.
        if (!TextUtils.isEmpty(location)) {
            Logger.log("VideoDownloadService", "OnDownloadbuildLocation: " + location);
            downloadedFilePath = location;

        }
    }

    public NotificationManager getNotificationManager() {
        // Fetched once on first use and cached for all later calls.
        if (notificationManager == null) {
            notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * On Android O and above, registers the "VideoDownloadId" channel before building. In the
     * builder chain, later calls replace earlier ones, so the small icon ends as stat_sys_download
     * and the priority as HIGH. Returns null if anything throws, which onCreate and startDownload
     * check for.
     */
    public NotificationCompat.Builder createNotificationBuilder() {
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("VideoDownloadId",
                        "Video Download", NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableLights(false);
                channel.enableVibration(true);
                channel.setLightColor(R.color.colorPrimary);
                channel.setSound(null, null);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                getNotificationManager().createNotificationChannel(channel);

            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "VideoDownloadId")
                    .setContentTitle("Video").setContentText("Downloading")
                    .setSmallIcon(R.drawable.app_notification)
                    .setColor(getResources().getColor(R.color.colorAccent))
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setCategory("call")
                    .setOngoing(true)
                    .setOnlyAlertOnce(true)
                    .setVibrate(new long[]{0L})
                    .setAutoCancel(true)
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setPriority(NotificationCompat.PRIORITY_HIGH);
            return builder;
        } catch (Exception ex) {
            Logger.logException("VideoDownloadService", ex);
        }
        return null;
    }

    private void startWatermark(String inputPath, String outputPath) {
        // start() runs the compose job asynchronously, so this method returns before the output
        // exists. The work after completion happens in onCompleted.
        watermarkJob = new Mp4Composer(inputPath, outputPath)
                .filter(watermark)
                .mute(false)
                .flipHorizontal(false)
                .flipVertical(false)
                .listener(new Mp4Composer.Listener() {
                    @Override
                    public void onProgress(double v) {

                    }

                    @Override
                    public void onCompleted() {
                        // Remove the source file once the watermarked copy has been written
                        File file = new File(inputPath);
                        if(file.exists()){
                            file.delete();
                        }
                        // Scan File to notify its availability in Media Store
                        scanFile(outputPath);

                        // if device version >= Q save file to movie dir
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            insertIntoMediaStore(outputPath);
                        }
                    }

                    @Override
                    public void onFailed(Exception exception) {
                    }
                })
                .start();
    }

    private void scanFile(String filePath) {
        try {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(filePath));
            intent.setData(uri);
            sendBroadcast(intent);
        }catch (Exception ee) {
            Logger.logException("VideoDownloadService", ee);
        }
    }


    /**
     * Adds a new row under Movies/Wakau with IS_PENDING set to 1, copies the file into it, then
     * sets IS_PENDING back to 0. DATE_ADDED is stored in seconds and DATE_TAKEN in milliseconds;
     * for example, 123456789000 ms gives 123456789 and 123456789000.
     */
    private void insertIntoMediaStore(String filePath) {
        String videoName = "Wakau_" + System.currentTimeMillis() + ".mp4";
        ContentValues values = new ContentValues();
        String relativeLocation = Environment.DIRECTORY_MOVIES;
        values.put(MediaStore.Video.Media.RELATIVE_PATH, relativeLocation+"/Wakau");
        values.put(MediaStore.Video.Media.TITLE, videoName);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, videoName);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());

        values.put(MediaStore.Video.Media.IS_PENDING, 1);
        //Create a new entry in the video table and get its Uri.
        Uri uri = getContentResolver().insert(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
        //Now we can use this Uri to write to the file using the outputStream.
        try {
            ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(uri, "w");
            FileOutputStream out = new FileOutputStream(pfd.getFileDescriptor());
            FileInputStream inputStream = new FileInputStream(new File(filePath));
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8192-byte chunks until read returns -1 at end of file.
            while ((read = inputStream.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            out.close();
            inputStream.close();
            pfd.close();
        }
        catch (Exception ignored) {
        }
        // Any copy error is swallowed above, so this step still clears the pending flag on the
        // row.
        values.clear();
        //You also need to "mark it" that the file is ready for publishing.
        values.put(MediaStore.Video.Media.IS_PENDING, 0);
        getContentResolver().update(uri, values, null, null);
        new File(filePath).exists();
    }


}
