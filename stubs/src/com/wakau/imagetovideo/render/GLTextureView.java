// Stand-in for the image-to-video renderer's GL view (com.wakau.imagetovideo, not served): a plain TextureView that draws nothing and only tracks pause/resume.
package com.wakau.imagetovideo.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class GLTextureView extends TextureView {
    private MovieRenderer renderer;
    private boolean paused;

    public GLTextureView(Context context) {
        super(context);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMovieRenderer(MovieRenderer renderer) {
        this.renderer = renderer;
    }

    public MovieRenderer getMovieRenderer() {
        return renderer;
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }
}
