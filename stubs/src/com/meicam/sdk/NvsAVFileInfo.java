// Stand-in for the Meishe NvsStreamingSdk (not served): keeps the state the app sets and reads back; renders nothing.
package com.meicam.sdk;

import android.media.MediaMetadataRetriever;

/** Reads the stream facts of a media file with the platform's MediaMetadataRetriever. */
public class NvsAVFileInfo {
    public static final int AV_FILE_TYPE_AUDIOVIDEO = 0;
    public static final int AV_FILE_TYPE_AUDIO = 1;
    public static final int AV_FILE_TYPE_IMAGE = 2;

    private final int fileType;
    private final int videoStreamCount;
    private final NvsSize dimension;
    private final int rotation;
    private final long duration;

    NvsAVFileInfo(int fileType, int videoStreamCount, NvsSize dimension, int rotation, long duration) {
        this.fileType = fileType;
        this.videoStreamCount = videoStreamCount;
        this.dimension = dimension;
        this.rotation = rotation;
        this.duration = duration;
    }

    static NvsAVFileInfo read(String path) {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(path, options);
        if (options.outWidth > 0) {
            return new NvsAVFileInfo(AV_FILE_TYPE_IMAGE, 1, new NvsSize(options.outWidth, options.outHeight), 0, 0);
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String hasVideo = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
            int width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            long durationMs = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            boolean video = "yes".equals(hasVideo);
            return new NvsAVFileInfo(video ? AV_FILE_TYPE_AUDIOVIDEO : AV_FILE_TYPE_AUDIO, video ? 1 : 0,
                    new NvsSize(width, height), rotation, durationMs * 1000);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getAVFileType() {
        return fileType;
    }

    public int getVideoStreamCount() {
        return videoStreamCount;
    }

    /**
     * streamIndex is ignored: every index gets the one size read from the file, where the SDK
     * answers for the stream asked for.
     */
    public NvsSize getVideoStreamDimension(int streamIndex) {
        return dimension;
    }

    /**
     * streamIndex is ignored here too.
     */
    public int getVideoStreamRotation(int streamIndex) {
        return rotation;
    }

    public long getDuration() {
        return duration;
    }
}
