/*
 * Maps JSON onto ColorSpaceFilter. preprocessJson first rewrites a "type" value of "string" to
 * "String". deserialize then routes through parseFx, which converts the tree with the shared Gson
 * and makes one more call on the result before returning it.
 */
package com.veltatix.engine.adapter.jsonadapter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import model.ColorSpaceFilter;
import util.ApiCallManager;

public class FxParamJsonAdapter extends BaseJsonAdapter {
    @Override
    public Class getModelClass() {
        return ColorSpaceFilter.class;
    }

    protected ColorSpaceFilter parseFx(JsonElement value) {
        ColorSpaceFilter filter = (ColorSpaceFilter) ApiCallManager.getInstance().getGson().fromJson(value, getModelClass());
        android.support.v4.media.session.b_2.a(filter);
        return filter;
    }

    /**
     * Normalizes a "string" type value to "String".
     */
    @Override
    protected JsonElement preprocessJson(JsonElement value) {
        JsonObject object = value.getAsJsonObject();
        JsonElement type = object.get("type");
        // Only the exact lowercase "string" matches; "String", any other value or a missing "type"
        // is left as it is.
        if (type != null && ("string").equals(type.getAsString())) {
            object.remove("type");
            object.addProperty("type", "String");
        }
        return super.preprocessJson(value);
    }

    @Override
    protected Object deserialize(JsonElement value) {
        return parseFx(value);
    }
}
