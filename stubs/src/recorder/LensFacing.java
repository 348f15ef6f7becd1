// Stand-in for CameraRecorder (com.daasuu.camerarecorder, not served): a capture device with no camera; recording writes the file it is asked for and reports through the listener.
package recorder;

public enum LensFacing {
    FRONT,
    BACK
}
