/*
 * Mutable holder for a content id, a user code and a locale, with one plain getter and setter per
 * field.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class ContentNotInterestedRequest {
    private String contentId;
    private String userCode;
    /**
     * Null until setLocale is called; the setter stores the reference it is given.
     */
    private LocaleBean locale;


    public String getContentId() {
        return contentId;
    }

    public LocaleBean getLocale() {
        return locale;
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

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
