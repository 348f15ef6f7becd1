// Stand-in for CameraRecorder (com.daasuu.camerarecorder, not served): a capture device with no camera; recording writes the file it is asked for and reports through the listener.
package recorder;

import java.io.File;
import java.io.IOException;

import filter.GlFilter;

public class CameraRecorder {
    private final CameraRecordListener listener;
    private final LensFacing lensFacing;
    private final int videoWidth;
    private final int videoHeight;
    private GlFilter filter;
    private boolean flashOn;
    private boolean autoFocus = true;
    private String outputPath;

    CameraRecorder(CameraRecordListener listener, LensFacing lensFacing, int videoWidth, int videoHeight) {
        this.listener = listener;
        this.lensFacing = lensFacing;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public void setFilter(GlFilter filter) {
        this.filter = filter;
    }

    /** The device here has no flash. */
    public boolean isFlashSupported() {
        return false;
    }

    public void switchFlashMode() {
        if (isFlashSupported()) {
            flashOn = !flashOn;
        }
    }

    public void changeAutoFocus() {
        autoFocus = true;
    }

    public void changeManualFocusPoint(float x, float y, int width, int height) {
        autoFocus = false;
    }

    /** Starts a clip at filePath: the file is made at once and holds no frames. */
    public void start(String filePath) {
        outputPath = filePath;
        try {
            File file = new File(filePath);
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            if (!file.exists() && !file.createNewFile()) {
                throw new IOException("cannot create " + filePath);
            }
        } catch (IOException e) {
            outputPath = null;
            if (listener != null) {
                listener.onError(e);
            }
            return;
        }
        if (listener != null) {
            listener.onRecordStart();
        }
    }

    public void stop() {
        if (outputPath == null) {
            return;
        }
        outputPath = null;
        if (listener != null) {
            listener.onRecordComplete();
            listener.onVideoFileReady();
        }
    }

    public void release() {
        stop();
        if (listener != null) {
            listener.onCameraThreadFinish();
        }
    }
}
