package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

/**
 * onHide resends the content report with the stored content id, report type, reason, description and
 * callback.
 */
class ContentRetry implements ShowHideCallback {
    final ReportContentCallback callback;

    ContentRetry(ReportContentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        callback.apiCallManager.reportContent(callback.contentId, callback.reportType, callback.reason, callback.description, callback.listener);
    }
}
