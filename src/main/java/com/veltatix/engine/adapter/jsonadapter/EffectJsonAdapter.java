/*
 * Deserializes a JSON object unchanged into Network through the base read path.
 */
package com.veltatix.engine.adapter.jsonadapter;

import model.Network;

public class EffectJsonAdapter extends BaseJsonAdapter {
    @Override
    public Class getModelClass() {
        return Network.class;
    }
}
