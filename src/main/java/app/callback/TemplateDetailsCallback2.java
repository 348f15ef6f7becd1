/*
 * Template details callback that reports a loaded TemplateDetailsResponse or an error message
 * string.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.TemplateDetailsResponse;

public interface TemplateDetailsCallback2 {
    void onTemplateDetailsLoaded2(TemplateDetailsResponse response);

    void onTemplateDetailsError(String message);
}
