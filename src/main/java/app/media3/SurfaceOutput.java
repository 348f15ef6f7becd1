/*
 * Pipeline node that exposes a Surface and a FavEvent from getFrameInfo.
 */
package app.media3;

import android.view.Surface;

import app.event.FavEvent;
import app.pipeline.PipelineNode;

public interface SurfaceOutput extends PipelineNode {
    Surface getSurface();
    FavEvent getFrameInfo();
}
