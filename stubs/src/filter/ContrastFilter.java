// Stand-in for the GPU video filters of the Mp4Composer / ExoPlayerFilter / CameraRecorder family (not served): keeps the parameters the code sets.
package filter;

public class ContrastFilter extends GlFilter {
    private float contrast;
    private float value;

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
