/*
 * Sends log lines to android.util.Log through many aliases that differ only in name, each fixing a
 * priority and funnelling into write. The static enabled flag is read on every call. print also
 * checks it before the message supplier runs, so a disabled log builds no string. write moves a
 * Throwable passed as the message into the trace slot, replaces a null tag with the default, and
 * appends the stack trace after a newline. The singleton holds no state of its own and forwards to
 * the same static path.
 */
package app.util;

import android.util.Log;

import kotlin.jvm.functions.Function0;

/**
 * The app's log: every call goes to {@link android.util.Log} under the caller's tag while {@link #enabled} is on
 * (SplashActivity sets it from the app config's log flag).
 *
 * The two-argument forms take the message or a Throwable as second argument; a Throwable is logged with its
 * stack trace. The level-numbered forms ({@link #print(int, Throwable, Function0)} and the instance
 * {@link #log(int, Throwable, Function0)}) use 1 error, 2 warn, 3 info, 4 debug, 5 verbose.
 */
public final class Logger {

    private static final String DEFAULT_TAG = "Wakau";

    /**
     * Read on every call, so turning it off silences all output, the instance forms included.
     */
    public static boolean enabled = true;

    private static final Logger INSTANCE = new Logger();

    private Logger() {
    }

    public static Logger getInstance() {
        return INSTANCE;
    }

    // ---- instance forms ----

    public void log(String message) {
        // The instance forms take no tag and always log under DEFAULT_TAG.
        write(Log.DEBUG, DEFAULT_TAG, message, null);
    }

    public void warn(String message) {
        write(Log.WARN, DEFAULT_TAG, message, null);
    }

    public void log(int level, Throwable t, Function0<String> message) {
        print(level, t, message);
    }

    // ---- level-numbered forms with a lazily built message ----

    public static void print(Function0<String> message) {
        // Without a level the message is logged at INFO, which is level 3.
        print(3, null, message);
    }

    public static void print(int level, Function0<String> message) {
        print(level, null, message);
    }

    public static void print(int level, Throwable t, Function0<String> message) {
        // Checking here, before invoke, keeps the supplier from running when logging is off; write
        // alone would drop the text only after it was built.
        if (!enabled) return;
        // A null supplier logs an empty line, or only the trace if t is given.
        write(priorityOf(level), DEFAULT_TAG, message == null ? null : message.invoke(), t);
    }

    // ---- debug / verbose ----

    public static void debug(String tag, Object message) {
        write(Log.DEBUG, tag, message, null);
    }

    public static void d(String tag, Object message) {
        write(Log.DEBUG, tag, message, null);
    }

    public static void d(String tag, String message, Throwable t) {
        write(Log.DEBUG, tag, message, t);
    }

    public static void logDebug(String tag, Object message) {
        write(Log.DEBUG, tag, message, null);
    }

    public static void log(String tag, Object message) {
        write(Log.DEBUG, tag, message, null);
    }

    public static void verbose(String tag, Object message) {
        write(Log.VERBOSE, tag, message, null);
    }

    // ---- info ----

    public static void info(String tag, Object message) {
        write(Log.INFO, tag, message, null);
    }

    public static void i(String tag, Object message) {
        write(Log.INFO, tag, message, null);
    }

    public static void logInfo(String tag, Object message) {
        write(Log.INFO, tag, message, null);
    }

    public static void logMessage(String tag, Object message) {
        write(Log.INFO, tag, message, null);
    }

    public static void logMessage(String tag, String message, Throwable t) {
        write(Log.INFO, tag, message, t);
    }

    // ---- warn ----

    public static void warn(String tag, Object message) {
        write(Log.WARN, tag, message, null);
    }

    public static void warn(String tag, String message, Throwable t) {
        write(Log.WARN, tag, message, t);
    }

    public static void w(String tag, Object message) {
        write(Log.WARN, tag, message, null);
    }

    public static void w(String tag, String message, Throwable t) {
        write(Log.WARN, tag, message, t);
    }

    public static void warning(String tag, Object message) {
        write(Log.WARN, tag, message, null);
    }

    public static void logWarning(String tag, Object message) {
        write(Log.WARN, tag, message, null);
    }

    public static void logWarning(String tag, String message, Throwable t) {
        write(Log.WARN, tag, message, t);
    }

    // ---- error ----

    public static void error(String tag, Object message) {
        write(Log.ERROR, tag, message, null);
    }

    public static void error(String tag, String message, Throwable t) {
        write(Log.ERROR, tag, message, t);
    }

    public static void e(String tag, Object message) {
        write(Log.ERROR, tag, message, null);
    }

    public static void logError(String tag, Object message) {
        write(Log.ERROR, tag, message, null);
    }

    public static void logError(String tag, String message, Throwable t) {
        write(Log.ERROR, tag, message, t);
    }

    public static void logErrorMessage(String tag, Object message) {
        write(Log.ERROR, tag, message, null);
    }

    public static void logErrorWithCause(String tag, String message, Throwable t) {
        write(Log.ERROR, tag, message, t);
    }

    public static void logFailure(String tag, String message, Throwable t) {
        write(Log.ERROR, tag, message, t);
    }

    public static void exception(String tag, Object message) {
        write(Log.ERROR, tag, message, null);
    }

    public static void logException(String tag, Object message) {
        write(Log.ERROR, tag, message, null);
    }

    /** Logs {@code t}; with {@code withTrace} false only its message, not its stack trace. */
    public static void logException(String tag, boolean withTrace, Throwable t) {
        // With withTrace true, t goes in as the trace with no message, so the line is the stack
        // trace alone. With false, only String.valueOf(t) is logged: the Throwable's toString, or
        // "null" for a null t.
        if (withTrace) write(Log.ERROR, tag, null, t);
        else write(Log.ERROR, tag, String.valueOf(t), null);
    }

    public static void printException(String tag, Object message) {
        write(Log.ERROR, tag, message, null);
    }

    // ---- output ----

    private static int priorityOf(int level) {
        // Levels outside 1 to 4 fall to VERBOSE, so 0, 5 and 9 all log as verbose.
        switch (level) {
            case 1: return Log.ERROR;
            case 2: return Log.WARN;
            case 3: return Log.INFO;
            case 4: return Log.DEBUG;
            default: return Log.VERBOSE;
        }
    }

    private static void write(int priority, String tag, Object message, Throwable t) {
        if (!enabled) return;
        // A Throwable given as the message, as in logException(TAG, e), becomes the trace, so its
        // stack is printed rather than only its toString. When an explicit t is also given, the
        // message Throwable stays plain text.
        if (message instanceof Throwable && t == null) {
            t = (Throwable) message;
            message = null;
        }
        // A null message yields an empty string, not the text "null", so a trace-only call
        // produces a line that starts with a newline.
        String text = message == null ? "" : String.valueOf(message);
        if (t != null) text = text + '\n' + Log.getStackTraceString(t);
        // Log.println takes the priority as a value, which lets one path serve every level.
        Log.println(priority, tag == null ? DEFAULT_TAG : tag, text);
    }
}
