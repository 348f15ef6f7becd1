/*
 * A Gson type adapter template. read parses one JSON object from the stream and passes it through
 * the preprocessJson hook. deserialize then converts the result into getModelClass using the
 * shared ApiCallManager Gson.
 */
package com.veltatix.engine.adapter.jsonadapter;

import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import util.ApiCallManager;

/**
 * Reads a JSON object, lets subclasses adjust it, then maps it onto the model class.
 */
public abstract class BaseJsonAdapter extends TypeAdapter<Object> {

    public abstract Class getModelClass();

    @Override
    public Object read(JsonReader in) {
        // Input that is not a JSON object, such as JSON null, makes getAsJsonObject throw
        // IllegalStateException before any hook runs.
        JsonElement object = Streams.parse(in).getAsJsonObject();
        object = preprocessJson(object);
        return deserialize(object);
    }

    protected JsonElement preprocessJson(JsonElement value) {
        return value;
    }

    @Override
    public void write(JsonWriter out, Object value) {
    }

    protected Object deserialize(JsonElement value) {
        return ApiCallManager.getInstance().getGson().fromJson(value, getModelClass());
    }
}
