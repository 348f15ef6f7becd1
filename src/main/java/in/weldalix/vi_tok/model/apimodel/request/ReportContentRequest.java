/*
 * Mutable holder of a user code, a reported user code, a content ID, a report category, free text
 * and an apimodel LocaleBean, with plain accessors.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class ReportContentRequest {
    private String userCode;
    private String reportUserCode;
    private String contentId;
    /**
     * reportCategory is a plain string. Nothing here limits it to any fixed set of values.
     */
    private String reportCategory;
    private LocaleBean locale;
    /**
     * text is stored exactly as given. An empty string stays empty and null stays null.
     */
    private String text;

    public String getContentId() {
        return contentId;
    }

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

    public void setContentId(String contentId) {
        this.contentId = contentId;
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
