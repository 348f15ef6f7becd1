/*
 * Holds a search keyword, a page number, the user code and a locale for a user search, each behind
 * a plain getter and setter.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class UserSearchRequest {
    private LocaleBean locale;
    /**
     * Zero unless setPage is called.
     */
    private int page;
    /**
     * The snake_case name carries through to getSearch_keyword and setSearch_keyword, so callers
     * must use those exact accessor names.
     */
    private String search_keyword;
    private String userCode;

    public LocaleBean getLocale() {
        return this.locale;
    }

    public int getPage() {
        return this.page;
    }

    public String getSearch_keyword() {
        return this.search_keyword;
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

    public void setSearch_keyword(String search_keyword) {
        this.search_keyword = search_keyword;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
