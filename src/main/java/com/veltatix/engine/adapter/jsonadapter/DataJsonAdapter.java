/*
 * Deserializes a JSON object unchanged into SessionState through the base read path.
 */
package com.veltatix.engine.adapter.jsonadapter;

import model.SessionState;

public class DataJsonAdapter extends BaseJsonAdapter {
    @Override
    public Class getModelClass() {
        return SessionState.class;
    }
}
