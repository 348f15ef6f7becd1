/*
 * Handles the reply to a content report. The body arrives as a ReportContentResponse with no
 * decryption step. Codes 200 and 401 both go to onContentReported with the response, so the
 * listener has to read the code to tell them apart. A 403 refreshes the auth token and hands over
 * a ContentRetry built on this object. Other replies report the server message or, when a context
 * exists, the generic string; transport failures and exceptions report their toString text.
 */
package in.weldalix.vi_tok.application;

import com.jet.wakau.R;

import app.util.AppUtils;

import in.weldalix.vi_tok.model.apimodel.response.ReportContentResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.callback.ReportCallback;

class ReportContentCallback implements Callback {

    /**
     * The report arguments are kept so that the retry object can rebuild the same request after a
     * token refresh.
     */
    final ApiCallManager     apiCallManager;
    final ReportCallback listener;
    final String            contentId;
    final String            reportType;
    final String            reason;
    final String            description;

    ReportContentCallback(ApiCallManager apiCallManager, ReportCallback listener,
                          String contentId, String reportType,
                          String reason, String description) {
        this.apiCallManager = apiCallManager;
        this.listener       = listener;
        this.contentId      = contentId;
        this.reportType     = reportType;
        this.reason         = reason;
        this.description    = description;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        listener.onReportError(t.toString());
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            ReportContentResponse res = (ReportContentResponse) response.body();

            if (res != null && res.getCode() == 200) {
                listener.onContentReported(res);

            } else if (res != null && res.getCode() == 401) {
                // A 401 is delivered through the success callback, not as an error.
                listener.onContentReported(res);

            } else if (res != null && res.getCode() == 403) {
                apiCallManager.refreshAuthToken(ApiCallManager.getContext(),
                        "com.jet.wakau",
                        AppUtils.getAndroidId(ApiCallManager.getContext()),
                        ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()),
                        new ContentRetry(this));

            } else if (res != null && res.getMessage() != null) {
                // A server message takes priority over the generic localized string.
                listener.onReportError(res.getMessage());
            } else if (ApiCallManager.getContext() != null) {
                // Reached when the body or the server message is null. Without a context, no callback is
                // made at all.
                listener.onReportError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
            }

        } catch (Exception e) {
            listener.onReportError(e.toString());
        }
    }
}
