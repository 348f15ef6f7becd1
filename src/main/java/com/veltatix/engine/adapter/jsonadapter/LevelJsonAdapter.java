/*
 * Deserializes a JSON object unchanged into MonochromeFilter through the base read path.
 */
package com.veltatix.engine.adapter.jsonadapter;

import model.MonochromeFilter;

public class LevelJsonAdapter extends BaseJsonAdapter {
    @Override
    public Class getModelClass() {
        return MonochromeFilter.class;
    }
}
