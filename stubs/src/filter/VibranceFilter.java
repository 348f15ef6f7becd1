// Stand-in for the GPU video filters of the Mp4Composer / ExoPlayerFilter / CameraRecorder family (not served): keeps the parameters the code sets.
package filter;

public class VibranceFilter extends GlFilter {
    private float intensity;
    private float value;
    private float vibrance;

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public void setVibrance(float vibrance) {
        this.vibrance = vibrance;
    }
}
