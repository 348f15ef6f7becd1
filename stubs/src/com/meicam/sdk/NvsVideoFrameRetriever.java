// Stand-in for the Meishe NvsStreamingSdk (not served): keeps the state the app sets and reads back; renders nothing.
package com.meicam.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

public class NvsVideoFrameRetriever {
    private final String filePath;

    NvsVideoFrameRetriever(String filePath) {
        this.filePath = filePath;
    }

    /** The frame at a time in microseconds, read with the platform retriever; null when none can be read. */
    public Bitmap getFrameAtTime(long timestamp, int videoFrameHeightGrade) {
        return frameAt(filePath, timestamp);
    }

    /** Each frame read releases its own platform retriever, so nothing is held here. */
    public void release() {
    }

    static Bitmap frameAt(String filePath, long timestamp) {
        if (filePath == null) {
            return null;
        }
        Bitmap image = BitmapFactory.decodeFile(filePath);
        if (image != null) {
            return image;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            return retriever.getFrameAtTime(timestamp);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
