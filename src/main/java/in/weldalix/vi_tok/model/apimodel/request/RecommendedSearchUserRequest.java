/*
 * Mutable holder of a user code, an apimodel LocaleBean and a page number, read and written only
 * through plain accessors.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class RecommendedSearchUserRequest {
    private String userCode;
    private LocaleBean locale;
    /**
     * page is an int, so it stays 0 until setPage is called.
     */
    private int page;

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
