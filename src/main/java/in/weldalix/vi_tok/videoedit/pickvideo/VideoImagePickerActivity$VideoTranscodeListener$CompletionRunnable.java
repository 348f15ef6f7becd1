package in.weldalix.vi_tok.videoedit.pickvideo;

import app.util.AppUtils;

import in.weldalix.vi_tok.model.VideoPropertiesModel;

/**
 * Runs on the UI thread after a transcode completes. It moves the project to the output path,
 * takes the duration from that file, and replaces the current selected item. It then advances
 * processIndex before resuming processing.
 */
class VideoImagePickerActivity$VideoTranscodeListener$CompletionRunnable implements Runnable {
    final VideoImagePickerActivity$VideoTranscodeListener listener;

    VideoImagePickerActivity$VideoTranscodeListener$CompletionRunnable
            (VideoImagePickerActivity$VideoTranscodeListener videoTranscodeListener) {
        this.listener = videoTranscodeListener;
    }

    @Override
    public void run() {
        listener.project.setPath(listener.path);
        VideoPropertiesModel videoPropertiesModel = AppUtils.readVideoProperties(
                listener.activity,
                listener.path);
        listener.project.setTotalDuration(videoPropertiesModel.getVideoDuration());
        listener.project.setReversed(true);
        // Trim start and offset are both set to the full duration. For example, a duration of 5000
        // gives 5000 for each.
        listener.project.setTrimStart(videoPropertiesModel.getVideoDuration());
        listener.project.setOffset(videoPropertiesModel.getVideoDuration());
        listener.project.getMediaInfo().setTag("Gradient");
        VideoImagePickerActivity.getSelectedItems(listener.activity)
                .set(VideoImagePickerActivity.getProcessIndex(listener.activity),
                     listener.project);
        VideoImagePickerActivity.setProcessIndex(listener.activity,
                                                 VideoImagePickerActivity.getProcessIndex(
                                                         listener.activity) + 1);
        VideoImagePickerActivity.runProcessSelectedItems(listener.activity);
    }
}
