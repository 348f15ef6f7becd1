/*
 * Maps JSON onto CompoundCaption after moving the items array from the "mCompoundCaptionItems" key
 * to "compoundCaptionItems".
 */
package com.veltatix.engine.adapter.jsonadapter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import model.CompoundCaption;

public class CompoundCaptionJsonAdapter extends BaseJsonAdapter {
    @Override
    public Class getModelClass() {
        return CompoundCaption.class;
    }

    /**
     * Renames "mCompoundCaptionItems" to "compoundCaptionItems".
     */
    @Override
    protected JsonElement preprocessJson(JsonElement value) {
        JsonObject object = value.getAsJsonObject();
        // remove returns null when the key is absent, so that JSON passes through untouched; an
        // existing "compoundCaptionItems" entry is overwritten by add.
        JsonElement compoundCaptions = object.remove("mCompoundCaptionItems");
        if (compoundCaptions != null) {
            object.add("compoundCaptionItems", compoundCaptions.deepCopy());
        }
        return object;
    }
}
