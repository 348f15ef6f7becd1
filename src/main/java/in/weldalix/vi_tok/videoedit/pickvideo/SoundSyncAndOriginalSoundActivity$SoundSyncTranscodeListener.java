/*
 * Handles transcoder callbacks for the clip at one index. When a transcode completes and the
 * activity is resumed, it records the output path, puts the project back into the final clip list
 * at the same index and cancels the task. It then schedules the next index after 100 ms. Failure
 * and cancel only hide the loader, so no further clip is started. Progress is only logged.
 */
package in.weldalix.vi_tok.videoedit.pickvideo;

import android.os.Handler;

import app.media.VideoProject;
import app.util.Logger;

import com.otaliastudios.transcoder.TranscoderListener;

class SoundSyncAndOriginalSoundActivity$SoundSyncTranscodeListener implements TranscoderListener {
    final SoundSyncAndOriginalSoundActivity activity;
    /**
     * The slot in the final clip list, and the base for the next index.
     */
    final int index;
    final VideoProject project;
    final String path;

    SoundSyncAndOriginalSoundActivity$SoundSyncTranscodeListener(
            SoundSyncAndOriginalSoundActivity soundSyncAndOriginalSoundActivity,
            int index, VideoProject project, String path) {
        this.activity = soundSyncAndOriginalSoundActivity;
        this.index = index;
        this.project = project;
        this.path = path;
    }

    @Override
    public void onTranscodeProgress(double progress) {
        Logger.log("SoundSyncAndOriginalSoundActivity",
                 "onTranscodeProgress with speed " + index);
        Logger.log("SoundSyncAndOriginalSoundActivity",
                 "onTranscodeProgress " + (progress * 100.0));
    }

    @Override
    public void onTranscodeFailed(Throwable exception) {
        SoundSyncAndOriginalSoundActivity.hideLoaderOf(activity);
        Logger.log("SoundSyncAndOriginalSoundActivity",
                 "onTranscodeFailed with speed " + index);
    }

    @Override
    public void onTranscodeCompleted(int i) {
        // When the activity is not resumed, nothing is stored, no next clip is scheduled and the
        // loader is left as it is.
        if (SoundSyncAndOriginalSoundActivity.isResumedOf(activity)) {
            Logger.log("SoundSyncAndOriginalSoundActivity",
                     "onTranscodeCompleted with speed " + index);
            project.setVideoPath(path);
            SoundSyncAndOriginalSoundActivity.getFinalClipList(activity).set(index,
                                           project);
            // A failing cancel is only logged, so the next clip is still scheduled.
            try {
                SoundSyncAndOriginalSoundActivity.getTranscodeTask(activity).cancel(true);
            } catch (Exception e) {
                Logger.log("SoundSyncAndOriginalSoundActivity", "Data Sink Release Error" + e);
            }
            // The no-argument Handler uses the looper of the thread that delivers this callback.
            new Handler().postDelayed(
                    new SoundSyncAndOriginalSoundActivity$SoundSyncTranscodeListener$NextIndexRunnable(
                            this), 100);
        }
    }

    @Override
    public void onTranscodeCanceled() {
        SoundSyncAndOriginalSoundActivity.hideLoaderOf(activity);
        Logger.log("SoundSyncAndOriginalSoundActivity",
                 "onTranscodeCanceled with speed " + index);
    }
}
