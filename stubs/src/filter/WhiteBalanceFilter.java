// Stand-in for the GPU video filters of the Mp4Composer / ExoPlayerFilter / CameraRecorder family (not served): keeps the parameters the code sets.
package filter;

public class WhiteBalanceFilter extends GlFilter {
    private float temperature;
    private float value;
    private float tint;

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public void setTint(float tint) {
        this.tint = tint;
    }
}
