// Stand-in for the GPU video filters of the Mp4Composer / ExoPlayerFilter / CameraRecorder family (not served): keeps the parameters the code sets.
package filter;

/** A filter that leaves the picture as it is; the others keep their own settings. */
public class GlFilter {
}
