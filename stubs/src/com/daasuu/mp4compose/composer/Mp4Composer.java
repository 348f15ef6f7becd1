// Stand-in for Mp4Composer (com.daasuu.mp4compose, not served): no GPU render; the output is the input copied, with progress and completion reported.
package com.daasuu.mp4compose.composer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import filter.GlFilter;

/**
 * In this stub, start() copies the source file to the destination byte for byte. The filter, mute
 * and flip settings are stored but never applied, unlike the library, which decodes the video and
 * re-encodes it through OpenGL to apply them.
 */
public class Mp4Composer {
    private final String srcPath;
    private final String destPath;
    private GlFilter filter;
    private boolean mute;
    private boolean flipHorizontal;
    private boolean flipVertical;
    private Listener listener;
    private volatile boolean running;
    private volatile boolean canceled;

    public Mp4Composer(String srcPath, String destPath) {
        this.srcPath = srcPath;
        this.destPath = destPath;
    }

    public Mp4Composer filter(GlFilter filter) {
        this.filter = filter;
        return this;
    }

    public Mp4Composer mute(boolean mute) {
        this.mute = mute;
        return this;
    }

    public Mp4Composer flipHorizontal(boolean flipHorizontal) {
        this.flipHorizontal = flipHorizontal;
        return this;
    }

    public Mp4Composer flipVertical(boolean flipVertical) {
        this.flipVertical = flipVertical;
        return this;
    }

    public Mp4Composer listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public boolean isRunning() {
        return running;
    }

    /** Composes on a thread of its own; the listener hears from that thread. */
    public Mp4Composer start() {
        running = true;
        canceled = false;
        new Thread(this::compose, "Mp4Composer").start();
        return this;
    }

    public void cancel() {
        canceled = true;
    }

    private void compose() {
        File src = new File(srcPath);
        File dest = new File(destPath);
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            long total = Math.max(1, src.length());
            long done = 0;
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (canceled) {
                    break;
                }
                out.write(buffer, 0, read);
                done += read;
                if (listener != null) {
                    listener.onProgress((double) done / total);
                }
            }
        } catch (IOException e) {
            running = false;
            dest.delete();
            if (listener != null) {
                listener.onFailed(e);
            }
            return;
        }
        running = false;
        if (canceled) {
            dest.delete();
        } else if (listener != null) {
            listener.onCompleted();
        }
    }

    public interface Listener {
        void onCompleted();

        void onProgress(double progress);

        void onFailed(Exception exception);
    }
}
