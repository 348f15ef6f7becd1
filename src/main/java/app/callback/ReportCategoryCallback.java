/*
 * Two callbacks: one receives a ReportCategoryResponse, while onReportCategoriesError takes no
 * arguments.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.ReportCategoryResponse;

public interface ReportCategoryCallback {
    void onReportCategoriesLoaded(ReportCategoryResponse response);
    void onReportCategoriesError();
}
