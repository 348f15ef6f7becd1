/*
 * Deserializes JSON into Passthrough with no rewriting.
 */
package com.veltatix.engine.adapter.jsonadapter;

import com.google.gson.JsonElement;

import model.Passthrough;

public class PassthroughJsonAdapter extends BaseJsonAdapter {
    @Override
    public Class getModelClass() {
        return Passthrough.class;
    }

    /**
     * The override only delegates to the base hook, which returns the element unchanged.
     */
    @Override
    protected JsonElement preprocessJson(JsonElement value) {
        return super.preprocessJson(value);
    }
}
