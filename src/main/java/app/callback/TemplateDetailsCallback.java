package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.TemplateDetailsResponse;

/**
 * Two callbacks: one receives a TemplateDetailsResponse, while onTemplateDetailsError takes no
 * arguments.
 */
public interface TemplateDetailsCallback {
    void onTemplateDetailsLoaded(TemplateDetailsResponse response);
    void onTemplateDetailsError();
}
