/*
 * Deserializes InvertFilter JSON, first turning an object-valued "fxParams" into an array of its
 * ColorSpaceFilter values. Unlike the timeline variant, it wraps the map parsing in a try block,
 * so a malformed map is logged and not rethrown, and it does not log the JSON itself.
 */
package com.veltatix.engine.adapter.jsonadapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import log.AppLog;
import model.ColorSpaceFilter;
import model.InvertFilter;
import util.ApiCallManager;

public class LMeicamVideoFxAdapter extends BaseJsonAdapter {
    @Override
    public Class getModelClass() {
        return InvertFilter.class;
    }

    protected InvertFilter parseFx(JsonElement value) {
        Object fx = ApiCallManager.getInstance().getGson().fromJson(value, getModelClass());
        android.support.v4.media.session.b_2.a(fx);
        return (InvertFilter) fx;
    }

    /**
     * Replaces the "fxParams" map with a list before deserializing.
     */
    @Override
    protected JsonElement preprocessJson(JsonElement jsonElement) {
        JsonObject object = jsonElement.getAsJsonObject();
        JsonElement fxParamsMap = object.get("fxParams");
        // A missing "fxParams" leaves the object untouched.
        if (fxParamsMap != null && !fxParamsMap.l()) {
            fxParamsMap = object.remove("fxParams");
            Map<String, ColorSpaceFilter> valueMap;
            Gson gson = new GsonBuilder().d().create();
            Type type = new TypeToken<Map<String, ColorSpaceFilter>>() {
            }.getType();
            // Created before the try so that whatever was collected is still written back on
            // failure. An exception from fromJson leaves an empty list; one during the loop leaves
            // the values added so far.
            List<ColorSpaceFilter> colorSpaceFilters = new ArrayList<>();
            try {
                valueMap = gson.fromJson(fxParamsMap, type);
                if (valueMap != null && !valueMap.isEmpty()) {
                    for (String key : valueMap.keySet()) {
                        android.support.v4.media.session.b_2.a(valueMap.get(key));
                        colorSpaceFilters.add(valueMap.get(key));
                    }
                }
            } catch (Exception e) {
                AppLog.e(e);
            }
            Type typeMapToJson = new TypeToken<List<ColorSpaceFilter>>() {
            }.getType();
            // Replaces the removed entry, so after this block "fxParams" holds an array, which is
            // empty when parsing failed or the map was empty.
            object.add("fxParams", ApiCallManager.getInstance().getGson().toJsonTree(colorSpaceFilters, typeMapToJson));
        }

        return object;
    }

    @Override
    protected Object deserialize(JsonElement value) {
        return parseFx(value);
    }
}
