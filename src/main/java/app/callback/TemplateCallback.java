package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.TemplateCategoryList;
import in.weldalix.vi_tok.model.apimodel.response.TemplateListResponse;

/**
 * Four callbacks: a TemplateCategoryList of categories, a TemplateListResponse, a single
 * TemplateCategoryList with its position, and an error string.
 */
public interface TemplateCallback {
    void onCategoriesLoaded(TemplateCategoryList data);
    void onTemplatesLoaded(TemplateListResponse response);
    void onCategorySelected(TemplateCategoryList item, int position);
    void onTemplateError(String msg);
}
