/*
 * Small static helpers for display sizing, file paths and time text, plus fixed lists of video and
 * image MIME types.
 */
package music.util;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public abstract class MediaUtils {

    public static final String[] VIDEO_MIME_TYPES = new String[]{"video/mpeg", "video/mp4", "video/flv", "video/wmv", "video/avi"};
    public static final String[] IMAGE_MIME_TYPES = new String[]{"image/jpeg", "image/png", "image/jpg"};

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest, e.g. 3 dp at density 1.5 gives 4.5 + 0.5
        // = 5 px.
        return (int) ((dp * density) + 0.5f);
    }

    public static String parentDirectory(String filePath) {
        // Keeps the text before the last slash, e.g. "/a/b.mp3" gives "/a"; a path with no slash
        // makes substring(0, -1) throw StringIndexOutOfBoundsException.
        return filePath.substring(0, filePath.lastIndexOf("/"));
    }

    public static String formatDuration(long ms) {
        // Hours are taken modulo a day, so any whole days are dropped from the result.
        long hours = (ms % DateUtils.DAY_IN_MILLIS) / DateUtils.HOUR_IN_MILLIS;
        long minutes = (ms % DateUtils.HOUR_IN_MILLIS) / DateUtils.MINUTE_IN_MILLIS;
        long seconds = (ms % DateUtils.MINUTE_IN_MILLIS) / DateUtils.SECOND_IN_MILLIS;

        String two_hours = (hours < 10) ? "0" + hours : hours
                + "";
        String two_minutes = (minutes < 10) ? "0" + minutes : minutes
                + "";
        String two_seconds = (seconds < 10) ? "0" + seconds : seconds
                + "";

        // The hours part appears only when it is non-zero, e.g. 3725000 ms gives "01:02:05" and
        // 65000 ms gives "01:05".
        String durationString = (hours != 0) ? (two_hours + ":"
                + two_minutes + ":" + two_seconds) : (two_minutes
                + ":" + two_seconds);
        return durationString;
    }

    public static int screenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Reads the metrics of the default display, so the result is in physical pixels for that
        // display.
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

}
