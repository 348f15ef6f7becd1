// Stand-in for the GPU video filters of the Mp4Composer / ExoPlayerFilter / CameraRecorder family (not served): keeps the parameters the code sets.
package filter;

public class BrightnessFilter extends GlFilter {
    private float brightness;
    private float value;

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
