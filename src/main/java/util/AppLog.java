package util;

import app.util.Logger;

/** Error lines of the template editor, written through the app's Logger under one tag. */
public final class AppLog {

    private AppLog() {
    }

    public static void e(String message) {
        Logger.logError("AppLog", message);
    }
}
