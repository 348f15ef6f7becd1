/*
 * Two callbacks: one takes an AppConfigResponse, the other an error message string.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.AppConfigResponse;

public interface AppConfigCallback {
    void onConfigLoaded(AppConfigResponse response);
    void onConfigError(String errorMsg);
}
