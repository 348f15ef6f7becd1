/*
 * Deserializes a JSON object unchanged into Layer through the base read path.
 */
package com.veltatix.engine.adapter.jsonadapter;

import model.Layer;

public class LayerJsonAdapter extends BaseJsonAdapter {
    @Override
    public Class getModelClass() {
        return Layer.class;
    }
}
