package frames;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

/**
 * Sizes and limits of the trimmers' frame strips, and the frame extraction that fills them.
 * A strip shows ten frames across timelineWidth for every maxShootDuration of video.
 */
public final class FrameExtractor {

    /** Longest selectable span of a trimmer, and the span that ten strip frames cover. */
    public static long maxShootDuration = 30000L;
    /** Shortest span the range bar allows. */
    public static long minShootDuration = 3000L;
    public static final long maxSyncShootMillis = 30000L;
    public static final long minSyncShootMillis = 3000L;
    public static final long templateMaxShootTime = 30000L;
    public static final long templateMinShootTime = 3000L;

    /** Space before the first and after the last frame of a strip, in px. */
    public static final int recyclerPadding = dp(35);
    /** Width of the strip's visible span between the paddings, in px. */
    public static final int timelineWidth = Resources.getSystem().getDisplayMetrics().widthPixels - recyclerPadding * 2;
    /** Width of one strip frame: ten frames fill the visible span. */
    public static int thumbWidth = timelineWidth / 10;
    public static final int thumbHeight = dp(50);

    private FrameExtractor() {
    }

    private static int dp(int value) {
        return (int) (value * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Takes frameCount frames spread evenly from startMs to endMs on a background thread and hands
     * each to the callback, scaled to the strip's frame size, with its index (a frame that cannot
     * be read comes as null). The returned retriever is released after the last frame; releasing
     * it earlier stops the extraction.
     */
    public static MediaMetadataRetriever extractFrames(final Context context, final Uri uri, final int frameCount,
                                                       final long startMs, final long endMs,
                                                       final FrameCallback<Bitmap, Integer> callback) {
        final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        FrameCache.submit(new FrameCache.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    retriever.setDataSource(context, uri);
                    long interval = frameCount > 0 ? (endMs - startMs) / frameCount : 0;
                    for (int i = 0; i < frameCount && !isCancelled(); i++) {
                        long timeUs = (startMs + interval * i) * 1000L;
                        Bitmap frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        if (frame != null) {
                            Bitmap scaled = Bitmap.createScaledBitmap(frame, thumbWidth, thumbHeight, false);
                            if (scaled != frame) {
                                frame.recycle();
                            }
                            frame = scaled;
                        }
                        callback.onResult(frame, i);
                    }
                } catch (RuntimeException e) {
                    // Unreadable source, or the retriever was released by the caller
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
                if (!isCancelled()) {
                    callback.onComplete();
                }
            }
        });
        return retriever;
    }
}
