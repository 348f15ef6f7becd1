package in.weldalix.vi_tok.videoedit.pickvideo;

import app.media.VideoProject;

import com.otaliastudios.transcoder.TranscoderListener;

/**
 * Forwards progress and completion to the UI thread. A failure stops the run (loader hidden, finish
 * button enabled) and cancel does nothing, so processIndex is not advanced for that item.
 */
class VideoImagePickerActivity$VideoTranscodeListener implements TranscoderListener {
    final in.weldalix.vi_tok.videoedit.pickvideo.VideoImagePickerActivity activity;
    final VideoProject project;
    final String path;

    VideoImagePickerActivity$VideoTranscodeListener(VideoImagePickerActivity videoImagePickerActivity, VideoProject videoProject, String path) {
        this.activity = videoImagePickerActivity;
        this.project = videoProject;
        this.path = path;
    }

    @Override
    public void onTranscodeProgress(double progress) {
        this.activity.runOnUiThread(new VideoImagePickerActivity$VideoTranscodeListener$ProgressRunnable(this, progress));
    }

    @Override
    public void onTranscodeFailed(Throwable exception) {
        this.activity.runOnUiThread(() -> VideoImagePickerActivity.stopProcessing(this.activity));
    }

    @Override
    public void onTranscodeCompleted(int i) {
        this.activity.runOnUiThread(new VideoImagePickerActivity$VideoTranscodeListener$CompletionRunnable(this));
    }

    @Override
    public void onTranscodeCanceled() {
    }
}
