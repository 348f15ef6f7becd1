// Stand-in for the Meishe NvsStreamingSdk (not served): keeps the state the app sets and reads back; renders nothing.
package com.meicam.sdk;

import java.util.HashMap;
import java.util.Map;

public class NvsFx extends NvsObject {
    final Map<String, Object> params = new HashMap<>();
    private float filterIntensity = 1f;
    int index;

    public void setBooleanVal(String name, boolean value) {
        params.put(name, value);
    }

    public void setIntVal(String name, int value) {
        params.put(name, value);
    }

    public void setFloatVal(String name, double value) {
        params.put(name, value);
    }

    public void setStringVal(String name, String value) {
        params.put(name, value);
    }

    public void setMenuVal(String name, String value) {
        params.put(name, value);
    }

    public String getStringVal(String name) {
        Object value = params.get(name);
        return value instanceof String ? (String) value : null;
    }

    public void setColorVal(String name, NvsColor value) {
        params.put(name, value);
    }

    public void setExprVar(String name, double value) {
        params.put("expr:" + name, value);
    }

    public void setFilterIntensity(float intensity) {
        filterIntensity = intensity;
    }

    public float getFilterIntensity() {
        return filterIntensity;
    }

    public int getIndex() {
        return index;
    }
}
