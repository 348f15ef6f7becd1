package watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;

import com.jet.wakau.R;

import filter.BitmapLayer;
import filter.GlFilter;

/**
 * Builds the watermark that a downloaded video is composed with: the app logo and the creator's
 * name in the top-left corner of a frame the size of the video.
 */
public final class WatermarkUtils {

    private WatermarkUtils() {
    }

    /** The frame's size is read from the video at videoPath (a rotated video swaps width and height). */
    public static GlFilter createWaterMark(Context context, String userName, String videoPath) {
        int width;
        int height;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if ("90".equals(rotation) || "270".equals(rotation)) {
                int swap = width;
                width = height;
                height = swap;
            }
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }

        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        int margin = width / 30;
        Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_wakau);
        int logoWidth = width / 5;
        int logoHeight = logo.getHeight() * logoWidth / logo.getWidth();
        canvas.drawBitmap(logo, null, new Rect(margin, margin, margin + logoWidth, margin + logoHeight), null);

        if (userName != null && !userName.isEmpty()) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(width / 24f);
            paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
            canvas.drawText(userName, margin, margin + logoHeight + paint.getTextSize(), paint);
        }
        return new BitmapLayer(frame, 0, 0);
    }
}
