// Stand-in for CameraRecorder (com.daasuu.camerarecorder, not served): a capture device with no camera; recording writes the file it is asked for and reports through the listener.
package recorder;

public interface CameraRecordListener {
    void onGetFlashSupport(boolean flashSupport);

    void onRecordComplete();

    void onRecordStart();

    void onError(Exception exception);

    void onCameraThreadFinish();

    void onVideoFileReady();
}
