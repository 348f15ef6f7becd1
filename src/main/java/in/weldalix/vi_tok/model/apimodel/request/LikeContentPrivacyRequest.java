/*
 * Mutable holder for a user code, a status and a locale, with plain accessors.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class LikeContentPrivacyRequest {
    private String userCode;
    /**
     * A String here, where OnOffCommentRequest and ContentLikeUnlikeRequest use an int status; it
     * may be null, and its values are not checked.
     */
    private String status;

    private LocaleBean locale;

    public LocaleBean getLocale() {
        return locale;
    }

    public String getStatus() {
        return status;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
