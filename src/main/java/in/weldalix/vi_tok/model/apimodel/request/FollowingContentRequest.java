/*
 * Mutable holder for a user code, a page number and a locale, read and written through plain
 * accessors.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class FollowingContentRequest {
    private String userCode;
    /**
     * Primitive int, so it reads 0 until setPage is called.
     */
    private int page;
    private LocaleBean locale;

    public LocaleBean getLocale() {
        return locale;
    }

    public int getPage() {
        return page;
    }

    public String getUserCode() {
        return userCode;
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
