// Stand-in for the GPU video filters of the Mp4Composer / ExoPlayerFilter / CameraRecorder family (not served): keeps the parameters the code sets.
package filter;

public class WeakPixelFilter extends GlFilter {
}
