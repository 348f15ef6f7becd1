/*
 * Deserializes a JSON object unchanged into StreamingSessionHelper through the base read path.
 */
package com.veltatix.engine.adapter.jsonadapter;

import model.StreamingSessionHelper;

public class HandlerJsonAdapter extends BaseJsonAdapter {
    @Override
    public Class getModelClass() {
        return StreamingSessionHelper.class;
    }
}
