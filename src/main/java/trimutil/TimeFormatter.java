package trimutil;

import java.util.Locale;

/**
 * Time labels of the trimmer.
 */
public final class TimeFormatter {

    private TimeFormatter() {
    }

    /** Whole seconds as minutes and seconds, e.g. 65 gives "01:05". */
    public static String format(long seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
