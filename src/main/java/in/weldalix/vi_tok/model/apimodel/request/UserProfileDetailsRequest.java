/*
 * Carries two separate user codes, the profile user code and the plain user code, plus a locale.
 * The setters store them as given, so the two codes may be equal and either may be null.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class UserProfileDetailsRequest {
    private LocaleBean locale;
    private String profileUserCode;
    private String userCode;

    public LocaleBean getLocale() {
        return this.locale;
    }

    public String getProfileUserCode() {
        return this.profileUserCode;
    }

    public String getUserCode() {
        return this.userCode;
    }


    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }

    public void setProfileUserCode(String profileUserCode) {
        this.profileUserCode = profileUserCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
