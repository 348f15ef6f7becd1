// Stand-in for the image-to-video renderer's encoder (not served): no encoding; the output file is written with the movie's pictures one after another, and progress and completion are reported.
package encoder;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import com.wakau.imagetovideo.render.MovieRenderer;

import slideshow.ImageMoment;

public class VideoEncoder {

    public interface Callback {
        void onProgress(int current, int total);

        void onComplete(boolean success);
    }

    private String outputPath;
    private MovieRenderer renderer;

    public VideoEncoder(Context context) {
    }

    public void configure(int width, int height, int bitRate, int frameRate, int iFrameInterval, String outputPath) {
        this.outputPath = outputPath;
    }

    public void setRenderer(MovieRenderer renderer) {
        this.renderer = renderer;
    }

    /** Writes on a thread of its own; the callback hears from that thread. */
    public void start(Callback callback) {
        new Thread(() -> callback.onComplete(write(callback)), "VideoEncoder").start();
    }

    private boolean write(Callback callback) {
        if (outputPath == null || renderer == null || renderer.getMovie() == null) {
            return false;
        }
        List<ImageMoment> moments = renderer.getMovie().getMoments();
        File output = new File(outputPath);
        if (output.getParentFile() != null) {
            output.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(output)) {
            byte[] buffer = new byte[64 * 1024];
            for (int i = 0; i < moments.size(); i++) {
                try (InputStream in = new FileInputStream(moments.get(i).getPath())) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
                callback.onProgress(i + 1, moments.size());
            }
        } catch (IOException e) {
            output.delete();
            return false;
        }
        return true;
    }
}
