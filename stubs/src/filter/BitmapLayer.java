// Stand-in for the GPU video filters of the Mp4Composer / ExoPlayerFilter / CameraRecorder family (not served): keeps the parameters the code sets.
package filter;

import android.graphics.Bitmap;

/** A bitmap drawn over the picture with its top-left corner at (x, y). */
public class BitmapLayer extends GlFilter {
    private final Bitmap bitmap;
    private final int x;
    private final int y;

    public BitmapLayer(Bitmap bitmap, int x, int y) {
        this.bitmap = bitmap;
        this.x = x;
        this.y = y;
    }
}
