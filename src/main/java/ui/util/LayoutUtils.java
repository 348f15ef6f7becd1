/*
 * Static helpers bound to the application object from AppUtils: one reports whether the current
 * locale lays text out right to left, the other inflates a layout id without a parent.
 */
package ui.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import app.util.AppUtils;

import java.util.Locale;

/**
 * layout utils class
 *
 */
public abstract class LayoutUtils
{

    public static boolean isRtl()
    {
        Locale locale;
        // From API 24 the configuration holds a locale list and its first entry is used; older
        // versions read the single locale field.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            locale = AppUtils.getApplication().getResources().getConfiguration().getLocales().get(0);
        } else
        {
            locale = AppUtils.getApplication().getResources().getConfiguration().locale;
        }
        return TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Inflate layout.
     * @param layout 布局id,布局文件所在的id
     * @return 布局View
     */
    public static View inflateLayout(int layout)
    {
        LayoutInflater inflater = (LayoutInflater) (AppUtils.getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        // With a null root the view comes back unattached, and layout_ attributes on its XML root
        // get no parent params.
        return inflater.inflate(layout, null);
    }
}
