// Stand-in for the Veltatix base utilities (not served): shows a short toast on the application's context.
package com.veltatix.base.utils;

import android.app.Application;
import android.widget.Toast;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void showShort(int resId) {
        Application application = currentApplication();
        if (application != null) {
            Toast.makeText(application, resId, Toast.LENGTH_SHORT).show();
        }
    }

    /** The running application, as the platform's activity thread holds it. */
    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
