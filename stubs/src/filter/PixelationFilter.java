// Stand-in for the GPU video filters of the Mp4Composer / ExoPlayerFilter / CameraRecorder family (not served): keeps the parameters the code sets.
package filter;

public class PixelationFilter extends GlFilter {
    private int pixelSize;

    public void setPixelSize(int pixelSize) {
        this.pixelSize = pixelSize;
    }
}
