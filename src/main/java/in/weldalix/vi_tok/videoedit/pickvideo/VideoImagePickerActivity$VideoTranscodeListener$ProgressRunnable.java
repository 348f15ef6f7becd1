/*
 * Posted to the UI thread for each progress callback. It only logs the value and the project's
 * image, and updates no view.
 */
package in.weldalix.vi_tok.videoedit.pickvideo;

import app.util.Logger;

class VideoImagePickerActivity$VideoTranscodeListener$ProgressRunnable implements Runnable {
    final VideoImagePickerActivity$VideoTranscodeListener listener;
    final double progress;

    VideoImagePickerActivity$VideoTranscodeListener$ProgressRunnable(
            VideoImagePickerActivity$VideoTranscodeListener videoTranscodeListener,
            double progress) {
        this.listener = videoTranscodeListener;
        this.progress = progress;
    }

    @Override
    public void run() {
        // The progress is logged as received, without scaling.
        Logger.log("VideoImagePickerActivity", "onTranscodeProgress :" + progress +
                " Filename : " + listener.project.getImage());
    }
}
