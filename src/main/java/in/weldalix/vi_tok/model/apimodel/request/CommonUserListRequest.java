/*
 * Holds a user code, a page number and a LocaleBean through plain accessors, field for field the
 * same as BlockedUserRequest; page reads 0 and the other fields read null until set.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class CommonUserListRequest {
    private LocaleBean locale;
    private int page;
    private String userCode;

    public LocaleBean getLocale() {
        return this.locale;
    }

    public int getPage() {
        return this.page;
    }

    public String getUserCode() {
        return this.userCode;
    }

    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
