package locale;

import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Holds the locale the screens show and the resources last brought to it, for code that draws
 * text and sizes outside a view (overlays, transitions).
 */
public class LocaleHelper {
    private static LocaleHelper instance;

    private Locale locale = Locale.getDefault();
    private Resources resources;

    public static synchronized LocaleHelper getInstance() {
        if (instance == null) {
            instance = new LocaleHelper();
        }
        return instance;
    }

    /** Brings the given resources to the chosen locale and keeps them for later lookups. */
    public void updateResources(Resources res) {
        Configuration config = res.getConfiguration();
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
        resources = res;
    }

    public Resources getResources() {
        return resources != null ? resources : Resources.getSystem();
    }

    public float getDensity() {
        return getResources().getDisplayMetrics().density;
    }
}
