/*
 * Carries a user code, a LocaleBean and an int page number through plain accessors, the same shape
 * as CommonUserListRequest.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class BlockedUserRequest {
    private LocaleBean locale;
    /**
     * page is a primitive, so it reads 0 when setPage is never called, and no bound or sign check
     * is applied.
     */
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
