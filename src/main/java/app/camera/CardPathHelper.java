package app.camera;

import android.content.Context;

import java.io.File;

import app.util.StorageUtils;

/**
 * Paths of the files the editor, camera, collection and template screens write. Working videos go
 * to the video cache folder and thumbnails to a thumbnail cache folder, each named by the current
 * millisecond so no two calls share a file; the card images and the silent audio track are kept in
 * the app's files folder, one per card or one for the app. Each method creates the folder, not the
 * file.
 */
public final class CardPathHelper {

    private CardPathHelper() {
    }

    // ---- thumbnails and covers (JPEG) ----

    public static String getThumbnailPath(Context context) {
        return getThumbnailPath(context, String.valueOf(System.currentTimeMillis()));
    }

    /** The thumbnail named {@code name}, e.g. a timestamp or the video's file name. */
    public static String getThumbnailPath(Context context, String name) {
        return new File(dir(new File(context.getCacheDir(), "thumbnails")), name + ".jpg").getPath();
    }

    public static String getCoverPath(Context context) {
        return getThumbnailPath(context, "cover_" + System.currentTimeMillis());
    }

    // ---- working videos (MP4) ----

    public static String newVideoPath(Context context) {
        return videoPath(context, "video");
    }

    public static String getCachePath(Context context) {
        return videoPath(context, "template");
    }

    public static String getOutputPath(Context context) {
        return videoPath(context, "output");
    }

    public static String getRecordPath(Context context) {
        return videoPath(context, "record");
    }

    public static String getTranscodedVideoPath(Context context) {
        return videoPath(context, "transcoded");
    }

    public static String getFilteredVideoPath(Context context) {
        return videoPath(context, "filtered");
    }

    public static String getTrimPath(Context context) {
        return videoPath(context, "trim");
    }

    public static String getTrimDestPath(Context context) {
        return videoPath(context, "trimmed");
    }

    public static String getTrimOutputPath(Context context) {
        return videoPath(context, "trim_output");
    }

    /** The video made from the chosen pictures. */
    public static File getImageVideoFile(Context context) {
        return new File(videoPath(context, "images"));
    }

    // ---- kept files ----

    /** The card's image without the watermark (PNG), one per card. */
    public static String getCardImagePath(Context context, String cardId) {
        return new File(dir(new File(context.getFilesDir(), "cards")), cardId + ".png").getPath();
    }

    /** The card's watermarked image, beside the plain one. */
    public static String getWatermarkCardImagePath(Context context, String cardId) {
        return new File(dir(new File(context.getFilesDir(), "cards")), cardId + "_watermark.png").getPath();
    }

    /** The silent audio track made once from the silence asset. */
    public static String getSilentAudioPath(Context context) {
        return new File(dir(new File(context.getFilesDir(), "audio")), "silent_track.mp4").getPath();
    }

    /** The copy of the silence asset the silent track is made from. */
    public static String getSilenceAssetPath(Context context) {
        return new File(dir(new File(context.getFilesDir(), "audio")), "silence.mp3").getPath();
    }

    private static String videoPath(Context context, String kind) {
        return new File(dir(StorageUtils.getVideoCacheDir(context)), kind + "_" + System.currentTimeMillis() + ".mp4").getPath();
    }

    private static File dir(File dir) {
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }
}
