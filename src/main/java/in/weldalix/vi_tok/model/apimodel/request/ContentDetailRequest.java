/*
 * Carries a content id, a user code and a LocaleBean through plain accessors with no checks,
 * matching ContentDeleteRequest field for field; all three read as null until set.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class ContentDetailRequest {
    private String contentId;
    private LocaleBean locale;
    private String userCode;

    public String getContentId() {
        return this.contentId;
    }

    public LocaleBean getLocale() {
        return this.locale;
    }

    public String getUserCode() {
        return this.userCode;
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
