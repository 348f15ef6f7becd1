package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.TemplateListBean;
import in.weldalix.vi_tok.model.apimodel.response.TemplateListResponse;

/**
 * Three callbacks: a single TemplateListBean without position, a whole TemplateListResponse, and
 * an error message string.
 */
public interface TemplateListCallback {
    void onTemplateClicked(TemplateListBean data);
    void onTemplateListLoaded(TemplateListResponse response);
    void onTemplateListError(String msg);
}
