/*
 * Template category callback that receives an error string, a single TemplateCategoryList once
 * loaded, the full TemplateCategoryListResponse once loaded, or a TemplateCategoryList chosen at
 * an adapter position. Implementers receive both list-level and item-level events through this one
 * interface.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.TemplateCategoryList;
import in.weldalix.vi_tok.model.apimodel.response.TemplateCategoryListResponse;

public interface TemplateCategoryCallback {
    void onTemplateCategoryError(String requestName);

    void onTemplateListLoaded(TemplateCategoryList templateCategoryList);

    void onTemplateCategoriesLoaded(TemplateCategoryListResponse response);

    void onTemplateSelected(TemplateCategoryList templateCategoryList, int adapterPosition);
}
