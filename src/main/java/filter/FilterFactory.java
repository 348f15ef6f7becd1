package filter;

import com.jet.wakau.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The camera's two lists: filters (F codes) and beautify steps (B codes), each keyed by code in
 * list order, with the filter types the camera's sliders drive. Every call builds new items.
 */
public final class FilterFactory {

    private FilterFactory() {
    }

    public static Map<String, FilterItem> createFilterMap() {
        Map<String, FilterItem> map = new LinkedHashMap<>();
        put(map, "F0", "Normal", new GlFilter());
        put(map, "F3", "Hue", new HueFilter());
        put(map, "F4", "Mono", new MonochromeFilter());
        put(map, "F5", "Vignette", new VignetteFilter());
        put(map, "F6", "Exposure", new ExposureFilter());
        put(map, "F9", "Pixel", new PixelFilter());
        put(map, "F10", "Saturation", new SaturationFilter());
        put(map, "F12", "Warm", new WhiteBalanceFilter());
        return map;
    }

    public static Map<String, FilterItem> createBeautifyMap() {
        Map<String, FilterItem> map = new LinkedHashMap<>();
        put(map, "B0", "Off", new GlFilter());
        put(map, "B1", "Brightness", new BrightnessFilter());
        put(map, "B2", "Vibrance", new VibranceFilter());
        put(map, "B3", "Shadows", new ShadowHighlightFilter());
        return map;
    }

    /** A fresh item for the code, from either list; null for an unknown code. */
    public static FilterItem getFilterItem(String code) {
        FilterItem item = createBeautifyMap().get(code);
        return item != null ? item : createFilterMap().get(code);
    }

    private static void put(Map<String, FilterItem> map, String code, String name, GlFilter filter) {
        map.put(code, new FilterItem(code, name, R.drawable.ic_effects_placeholder, filter));
    }
}
