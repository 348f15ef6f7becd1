package frames;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Runs work on the main thread under a token, so that all work posted under one token can be
 * dropped at once.
 */
public final class MainHandler {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainHandler() {
    }

    public static void post(String token, Runnable runnable, long delayMillis) {
        HANDLER.postAtTime(runnable, token.intern(), SystemClock.uptimeMillis() + delayMillis);
    }

    public static void cancelAll(String token) {
        HANDLER.removeCallbacksAndMessages(token.intern());
    }
}
