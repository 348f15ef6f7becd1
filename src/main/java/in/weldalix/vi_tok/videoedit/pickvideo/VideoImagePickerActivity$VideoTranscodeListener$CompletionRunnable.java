/*
 * Runs on the UI thread after a picked clip finishes transcoding. It stores the output path, the
 * duration read from the file and the converted flag on the project. It writes the project back at
 * the current processIndex, then advances the index and re-enters the processing loop.
 */
package in.weldalix.vi_tok.videoedit.pickvideo;

import app.util.AppUtils;

import in.weldalix.vi_tok.model.VideoPropertiesModel;

class VideoImagePickerActivity$VideoTranscodeListener$CompletionRunnable implements Runnable {
    final VideoImagePickerActivity$VideoTranscodeListener listener;

    VideoImagePickerActivity$VideoTranscodeListener$CompletionRunnable
            (VideoImagePickerActivity$VideoTranscodeListener videoTranscodeListener) {
        this.listener = videoTranscodeListener;
    }

    @Override
    public void run() {
        listener.project.setVideoPath(listener.path);
        VideoPropertiesModel videoPropertiesModel = AppUtils.readVideoProperties(
                listener.activity,
                listener.path);
        listener.project.setDuration(videoPropertiesModel.getVideoDuration());
        listener.project.setConverted(true);
        // Clip length and trim end are both set to the full duration. For example, a duration of
        // 5000 gives 5000 for each.
        listener.project.setClipDuration(videoPropertiesModel.getVideoDuration());
        listener.project.setTrimEnd(videoPropertiesModel.getVideoDuration());
        listener.project.getImage().setTag("Gradient");
        // The write must use processIndex before the increment below.
        VideoImagePickerActivity.getSelectedItems(listener.activity)
                .set(VideoImagePickerActivity.getProcessIndex(listener.activity),
                     listener.project);
        VideoImagePickerActivity.setProcessIndex(listener.activity,
                                                 VideoImagePickerActivity.getProcessIndex(
                                                         listener.activity) + 1);
        // The loop starts on the next item, or ends if none remain.
        VideoImagePickerActivity.runProcessSelectedItems(listener.activity);
    }
}
