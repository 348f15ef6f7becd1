/*
 * Same shape as ReportContentRequest but without a content ID: a user code, a reported user code,
 * a category, free text and an apimodel LocaleBean.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class ReportUserRequest {
    private String userCode;
    private String reportUserCode;
    private String reportCategory;
    private LocaleBean locale;
    /**
     * text and reportCategory are stored unchecked. Null or empty values pass through as given.
     */
    private String text;

    public LocaleBean getLocale() {
        return locale;
    }

    public String getReportCategory() {
        return reportCategory;
    }

    public String getReportUserCode() {
        return reportUserCode;
    }

    public String getText() {
        return text;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }

    public void setReportCategory(String reportCategory) {
        this.reportCategory = reportCategory;
    }

    public void setReportUserCode(String reportUserCode) {
        this.reportUserCode = reportUserCode;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
