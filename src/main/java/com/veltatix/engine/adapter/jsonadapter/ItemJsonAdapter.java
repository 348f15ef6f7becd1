/*
 * Deserializes a JSON object unchanged into GlFilter through the base read path.
 */
package com.veltatix.engine.adapter.jsonadapter;

import model.GlFilter;

public class ItemJsonAdapter extends BaseJsonAdapter {
    @Override
    public Class getModelClass() {
        return GlFilter.class;
    }
}
