/*
 * When onHide runs, fetches report categories again for the wrapped callback's report type and
 * listener; onShow is empty, so showing changes nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class ReportCategoryRetry implements ShowHideCallback {
    final ReportCategoryCallback2 callback;

    ReportCategoryRetry(ReportCategoryCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        callback.apiCallManager.fetchReportCategories(callback.reportType, callback.callback);
    }
}
