/*
 * Holds a content id, a user code and a LocaleBean behind plain getters and setters, the same
 * three fields as ContentDetailRequest; nothing here checks any link between the user code and the
 * content.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class ContentDeleteRequest {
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
