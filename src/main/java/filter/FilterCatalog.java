package filter;

import com.jet.wakau.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The preview screens' two lists: settings (S codes) and filters (F codes), each keyed by code in
 * list order. Every call builds new items and filters, so each screen keeps its own progress.
 */
public final class FilterCatalog {

    private FilterCatalog() {
    }

    public static Map<String, FilterItem> getSettings() {
        Map<String, FilterItem> map = new LinkedHashMap<>();
        put(map, "S0", "Normal", new GlFilter());
        put(map, "S1", "Brightness", new BrightnessFilter());
        put(map, "S2", "Contrast", new ContrastFilter());
        put(map, "S3", "Colour", new ColorBalanceFilter());
        return map;
    }

    public static Map<String, FilterItem> getFilters() {
        Map<String, FilterItem> map = new LinkedHashMap<>();
        put(map, "F0", "Normal", new GlFilter());
        put(map, "F3", "Hue", new HueFilter());
        put(map, "F4", "Mono", new MonochromeFilter());
        put(map, "F5", "Vignette", new VignetteFilter());
        put(map, "F6", "Vibrance", new VibranceFilter());
        put(map, "F9", "Pixel", new PixelationFilter());
        put(map, "F10", "Saturation", new SaturationFilter());
        put(map, "F12", "Warm", new WhiteBalanceFilter());
        return map;
    }

    /** A fresh item for the code, from either list; null for an unknown code. */
    public static FilterItem getItem(String code) {
        FilterItem item = getSettings().get(code);
        return item != null ? item : getFilters().get(code);
    }

    private static void put(Map<String, FilterItem> map, String code, String name, GlFilter filter) {
        map.put(code, new FilterItem(code, name, R.drawable.ic_effects_placeholder, filter));
    }
}
