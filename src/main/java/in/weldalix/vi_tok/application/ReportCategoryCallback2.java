/*
 * Delivers the report-category list to the app's ReportCategoryCallback. A 200 code loads the
 * list, and a 403 triggers an auth-token refresh with a ReportCategoryRetry built on this
 * instance. Any other code, a null body, an exception or a network failure yields
 * onReportCategoriesError.
 */
package in.weldalix.vi_tok.application;

import app.util.AppUtils;

import in.weldalix.vi_tok.model.apimodel.response.ReportCategoryResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


class ReportCategoryCallback2 implements Callback {
    final ApiCallManager apiCallManager;
    final app.callback.ReportCategoryCallback callback;
    /**
     * reportType goes with this instance into ReportCategoryRetry when a 403 triggers a refresh.
     */
    final String reportType;

    ReportCategoryCallback2(ApiCallManager apiCallManager, app.callback.ReportCategoryCallback callback, String reportType) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.reportType = reportType;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        callback.onReportCategoriesError();
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            ReportCategoryResponse responseModel = (ReportCategoryResponse) response.body();
            if (responseModel != null && responseModel.getCode() == 200) {
                callback.onReportCategoriesLoaded(responseModel);
            } else if (responseModel != null && responseModel.getCode() == 403) {
                apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new ReportCategoryRetry(this));
            } else {
                callback.onReportCategoriesError();
            }
        } catch (Exception e) {
            callback.onReportCategoriesError();
        }
    }
}
