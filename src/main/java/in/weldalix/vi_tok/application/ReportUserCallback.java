/*
 * Handles the reply to a user report. The body arrives as a ReportUserResponse with no decryption
 * step. Codes 200 and 401 both go to onUserReported. A 403 refreshes the auth token, and
 * ReportUserRetryListener then calls reportUser again with the stored user id, reason, description
 * and listener. Errors go to onReportContentError, carrying the server message, the generic string
 * when a context exists, or the toString text of a failure or exception.
 */
package in.weldalix.vi_tok.application;

import com.jet.wakau.R;

import app.util.AppUtils;

import in.weldalix.vi_tok.model.apimodel.response.ReportUserResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.callback.ReportCallback;

class ReportUserCallback implements Callback {

    /**
     * These fields are the reportUser arguments, read back by ReportUserRetryListener to repeat
     * the call.
     */
    final ApiCallManager     apiCallManager;
    final ReportCallback listener;
    final String            userId;
    final String            reason;
    final String            description;

    ReportUserCallback(ApiCallManager apiCallManager, ReportCallback listener,
                       String userId, String reason, String description) {
        this.apiCallManager = apiCallManager;
        this.listener       = listener;
        this.userId         = userId;
        this.reason         = reason;
        this.description    = description;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Errors go to onReportContentError, even though success on this path uses onUserReported.
        listener.onReportContentError(t.toString());
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            ReportUserResponse res = (ReportUserResponse) response.body();
            if (res != null && res.getCode() == 200) {
                listener.onUserReported(res);

            } else if (res != null && res.getCode() == 401) {
                // A 401 is handed to the listener as a completed report, just like a 200.
                listener.onUserReported(res);

            } else if (res != null && res.getCode() == 403) {
                apiCallManager.refreshAuthToken(ApiCallManager.getContext(),
                        "com.jet.wakau",
                        AppUtils.getAndroidId(ApiCallManager.getContext()),
                        ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()),
                        new ReportUserRetryListener(this));

            } else if (res != null && res.getMessage() != null) {
                listener.onReportContentError(res.getMessage());
            } else if (ApiCallManager.getContext() != null) {
                // Reached when the body or the server message is null. Without a context, nothing is
                // reported.
                listener.onReportContentError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
            }

        } catch (Exception e) {
            listener.onReportContentError(e.toString());
        }
    }
}
