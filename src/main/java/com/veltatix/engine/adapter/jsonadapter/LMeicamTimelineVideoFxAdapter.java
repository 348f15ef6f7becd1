/*
 * Deserializes FilterGroup JSON whose "fxParams" may arrive as an object keyed by name.
 * preprocessJson parses that object as a map of ColorSpaceFilter and keeps only the values, as a
 * list. It writes that list back under "fxParams" with the shared Gson and logs the whole JSON
 * before and after the change. deserialize then calls parseFx on the rewritten tree.
 */
package com.veltatix.engine.adapter.jsonadapter;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import log.AppLog;
import model.ColorSpaceFilter;
import model.FilterGroup;
import util.ApiCallManager;

public class LMeicamTimelineVideoFxAdapter extends BaseJsonAdapter {
    @Override
    public Class getModelClass() {
        return FilterGroup.class;
    }

    @Override
    public void write(JsonWriter out, Object value) {
        android.support.v4.media.session.b_2.a(value);
        writeFx(out, null);
    }

    public void writeFx(JsonWriter out, FilterGroup value) {
    }

    protected FilterGroup parseFx(JsonElement value) {
        return (FilterGroup) ApiCallManager.getInstance().getGson().fromJson(value, getModelClass());
    }

    /**
     * Replaces the "fxParams" map with a list before deserializing.
     */
    @Override
    protected JsonElement preprocessJson(JsonElement value) {
        AppLog.i("parseReadData before " + value);
        JsonObject object = value.getAsJsonObject();
        JsonElement fxParamsMap = object.get("fxParams");
        // A missing "fxParams" skips the rewrite, and the object is returned unchanged.
        if (fxParamsMap != null && !fxParamsMap.l()) {
            fxParamsMap = object.remove("fxParams");

            Map<String, ColorSpaceFilter> valueMap = new GsonBuilder().d().create().fromJson(fxParamsMap,
                    new TypeToken<Map<String, ColorSpaceFilter>>() {
                    }.getType());
            // Collects only the map values in key-set order and drops the keys; for example
            // {"a":{…},"b":{…}} becomes [{…},{…}], and an empty or null map yields [].
            List<ColorSpaceFilter> keys = new ArrayList<>();
            if (valueMap != null && !valueMap.isEmpty()) {
                for (String key : valueMap.keySet()) {
                    keys.add(valueMap.get(key));
                }
            }

            Type typeMapToJson = new TypeToken<List<ColorSpaceFilter>>() {}.getType();
            // Serializing with the shared Gson rather than the builder above turns the list back
            // into a JSON array tree, which is placed under "fxParams".
            object.add("fxParams", ApiCallManager.getInstance().getGson().toJsonTree(keys, typeMapToJson));
        }
        AppLog.i("parseReadData after " + object);
        return object;
    }

    @Override
    protected Object deserialize(JsonElement value) {
        return parseFx(value);
    }
}
