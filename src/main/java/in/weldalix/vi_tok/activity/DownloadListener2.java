/*
 * Receives media job callbacks and drives the download dialog on MainActivity through its static
 * helpers. onEvent stores a non-empty message as the pending source, and onPause2 later reads it
 * to build a watermark and start a second download into the video cache. onProgress throttles
 * updates with throttleElapsed and lastUpdateMillis, which ThrottledProgressRunnable resets on the
 * main thread. onStart2 and onComplete2 mark the download cancelled, which stops further progress
 * posts.
 */
package in.weldalix.vi_tok.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import app.events.MediaEventListener;
import app.util.Logger;
import app.util.ShareUtils;
import app.util.StorageUtils;

import watermark.WatermarkUtils;

import java.io.File;
import java.util.Date;

class DownloadListener2 implements MediaEventListener {
    
    @Override
    public void onProgress(long jobId, double progress, long estimatedTime) {
        try {
            // A cancelled download ignores all later progress reports.
            if (!MainActivity.isDownloadCancelled(mainActivity)) {
                // Push progress to the UI at most about every 500 ms
                if (throttleElapsed > 500) {
                    new Handler(Looper.getMainLooper()).post(new ThrottledProgressRunnable(this, progress));
                } else {
                    // With lastUpdateMillis still 0, the first measured gap is the full epoch
                    // time, so the next call posts at once.
                    throttleElapsed = new Date().getTime() - lastUpdateMillis;
                }
            }
        } catch (Exception e) {
            Logger.logException("MainActivity", e);
        }

    }
    
    @Override
    public void onPause2(long jobId) {
        try {
            // A base of 100 is shown halved, so the dialog reads 50%.
            MainActivity.setBaseProgress(mainActivity, 100);
            mainActivity.runOnUiThread(new ProgressCompleteRunnable(this));
            // The watermark uses the pending source stored by onEvent together with the user name.
            MainActivity.setDownloadListener(mainActivity, WatermarkUtils.createWaterMark(context, MainActivity.getUserName3(mainActivity), MainActivity.getPendingSource(mainActivity)));
            File storageDir = StorageUtils.getVideoCacheDir(context);
            // The timestamp in the name keeps each output file separate within the cache
            // directory.
            File downloadedFile = new File(storageDir.getPath(), "Wakau_" + System.currentTimeMillis() + ".mp4");
            MainActivity.downloadWithProgress(mainActivity, MainActivity.getPendingSource(mainActivity), downloadedFile.getPath(), progressText, progressBar, dialog, source);
        } catch (Exception e) {
            // If any step fails, the pending source is shared as-is and the dialog is closed; a
            // failure there is only logged.
            try {
                Logger.log("MainActivity", "watermark creation error: " + e.toString());
                ShareUtils.shareFile(mainActivity, MainActivity.getPendingSource(mainActivity), MainActivity.getDownloadSource(mainActivity), source);
                mainActivity.runOnUiThread(new DismissDialogRunnable(this));
            } catch (Exception ex) {
                Logger.log("MainActivity", "OnDownloadCompleted" + ex);
            }
        }
    }

    
    @Override
    public void onStart2(long jobId) {
    Logger.log("MainActivity", "connectionLost");
    MainActivity.setDownloadCancelled(mainActivity, true);
    ShareUtils.shareText(mainActivity, MainActivity.getDownloadSource(mainActivity), source);
    }

    @Override
    public void onEvent(long jobId, String msg) {
        try {
            if (!TextUtils.isEmpty(msg)) {
                Logger.log("MainActivity", "OnDownloadbuildLocation: " + msg);
                // Empty or null messages leave the earlier pending source in place.
                MainActivity.setPendingSource(mainActivity, msg);
            }
        } catch (Exception e) {
            Logger.logException("MainActivity", e);
        }

    }

    
    @Override
    public void onComplete2(long jobId) {
        Logger.log("MainActivity", "OnDownloadPaused: " + jobId);
        MainActivity.setDownloadCancelled(mainActivity, true);
    }

    @Override 
    public void onError2(long jobId) {
    Logger.log("MainActivity", "OnDownloadStarted: " + jobId);
    MainActivity.isDownloadCancelled(mainActivity);
}

@Override 
public void onStop2(long jobId) {
}

@Override
public void onResume2(long jobId) {
}

@Override
public void onSkip(long jobId) {
}


DownloadListener2(MainActivity mainact, TextView progtext, CircularProgressBar probar, String source, final Dialog dialog, final Context context)
{
    mainActivity = mainact;
    progressText = progtext;
    progressBar = probar;
    this.source = source;
    this.dialog = dialog;
    this.context = context;
    throttleElapsed = 0;
}
/**
 * Package-private so the progress runnables can read the views and activity directly.
 */
final MainActivity mainActivity;
long lastUpdateMillis;
final TextView progressText;
final CircularProgressBar progressBar;
private final String source;
final Dialog dialog;
private final Context context;
/**
 * Milliseconds since the last applied update, measured in onProgress and zeroed by
 * ThrottledProgressRunnable.
 */
long throttleElapsed;
}
