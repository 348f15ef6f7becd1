/*
 * Holds a user name and a LocaleBean; setUserName stores the String unchanged, with no trimming or
 * case folding, and both fields read as null until set.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class CheckUserNameExistRequest {
    private LocaleBean locale;
    private String userName;

    public LocaleBean getLocale() {
        return this.locale;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
