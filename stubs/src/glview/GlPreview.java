// Stand-in for ExoPlayerFilter's player view (com.daasuu.epf, not served): the player draws on this surface; the filter is kept, not rendered.
package glview;

import android.content.Context;
import android.view.SurfaceView;

import com.google.android.exoplayer2.SimpleExoPlayer;

import filter.GlFilter;

public class GlPreview extends SurfaceView {
    private SimpleExoPlayer player;
    private GlFilter glFilter;
    private ResizeMode resizeMode = ResizeMode.RESIZE_NONE;
    private boolean paused;

    public GlPreview(Context context) {
        super(context);
    }

    public GlPreview setPlayer(SimpleExoPlayer player) {
        if (this.player != null) {
            this.player.clearVideoSurfaceView(this);
        }
        this.player = player;
        if (player != null) {
            player.setVideoSurfaceView(this);
        }
        return this;
    }

    /**
     * The filter is only stored, since the player draws straight onto this surface;
     * ExoPlayerFilter's GL view renders through it.
     */
    public void setGlFilter(GlFilter glFilter) {
        this.glFilter = glFilter;
        invalidate();
    }

    public void setResizeMode(ResizeMode resizeMode, Context context) {
        this.resizeMode = resizeMode;
        requestLayout();
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }
}
