/*
 * Mutable pair of an apimodel LocaleBean and a user code. Each value is stored and returned as
 * given.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class ResetFollowingVideoUpdateFlagRequest {
    private LocaleBean locale;
    private String userCode;

    public LocaleBean getLocale() {
        return locale;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
