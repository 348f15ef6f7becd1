/*
 * Five callbacks. onReportAction takes an untyped Object with its position. User reports and
 * content reports each get their own response type and their own error-string callback.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.ReportContentResponse;
import in.weldalix.vi_tok.model.apimodel.response.ReportUserResponse;

public interface ReportCallback {
    void onReportAction(Object item, int position) ;
    void onUserReported(ReportUserResponse response);
    void onReportError(String msg);
    void onContentReported(ReportContentResponse response);
    void onReportContentError(String msg);
}
