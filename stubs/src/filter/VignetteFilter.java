// Stand-in for the GPU video filters of the Mp4Composer / ExoPlayerFilter / CameraRecorder family (not served): keeps the parameters the code sets.
package filter;

public class VignetteFilter extends GlFilter {
    private float intensity;
    private float value;

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
