/*
 * Mutable pair of a user code and the apimodel LocaleBean, not the one nested in PostVideoRequest.
 * Each setter stores its value as given.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class ProfileDetailsRequest {
    private String userCode;
    private LocaleBean locale;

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
