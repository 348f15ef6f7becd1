// Stand-in for the GPU video filters of the Mp4Composer / ExoPlayerFilter / CameraRecorder family (not served): keeps the parameters the code sets.
package filter;

public class HueRotateFilter extends GlFilter {
    private float value;

    public void setValue(float value) {
        this.value = value;
    }
}
