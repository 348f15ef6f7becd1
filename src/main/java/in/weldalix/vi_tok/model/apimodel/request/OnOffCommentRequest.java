/*
 * Mutable holder for a user code, a content id, an int status and a locale, with pass-through
 * accessors.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class OnOffCommentRequest {
    private String userCode;
    private String contentId;
    /**
     * Primitive int, so an unset status reads 0; the class gives no meaning to 0 or to any other
     * value.
     */
    private int status;
    private LocaleBean locale;

    public String getContentId() {
        return contentId;
    }

    public LocaleBean getLocale() {
        return locale;
    }

    public int getStatus() {
        return status;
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

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
