// Stand-in for CameraRecorder (com.daasuu.camerarecorder, not served): a capture device with no camera; recording writes the file it is asked for and reports through the listener.
package recorder;

import android.app.Activity;
import android.opengl.GLSurfaceView;

public class CameraRecorderBuilder {
    private final Activity activity;
    private final GLSurfaceView surface;
    private CameraRecordListener listener;
    private int videoWidth = 720;
    private int videoHeight = 1280;
    private int cameraWidth = 1280;
    private int cameraHeight = 720;
    private LensFacing lensFacing = LensFacing.BACK;

    public CameraRecorderBuilder(Activity activity, GLSurfaceView surface) {
        this.activity = activity;
        this.surface = surface;
    }

    public CameraRecorderBuilder recorderListener(CameraRecordListener listener) {
        this.listener = listener;
        return this;
    }

    public CameraRecorderBuilder videoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
        return this;
    }

    public CameraRecorderBuilder cameraSize(int width, int height) {
        this.cameraWidth = width;
        this.cameraHeight = height;
        return this;
    }

    public CameraRecorderBuilder lensFacing(LensFacing lensFacing) {
        this.lensFacing = lensFacing;
        return this;
    }

    /**
     * Unlike the library, which opens the camera and draws its preview on the surface, this build
     * opens nothing and reports "no flash" at once.
     */
    public CameraRecorder build() {
        CameraRecorder recorder = new CameraRecorder(listener, lensFacing, videoWidth, videoHeight);
        if (listener != null) {
            listener.onGetFlashSupport(recorder.isFlashSupported());
        }
        return recorder;
    }
}
