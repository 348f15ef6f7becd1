/*
 * Holds a keyword, page, user code and locale for a video search, each stored and returned exactly
 * as given.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class VideoSearchRequest {
    private String keyword;
    private LocaleBean locale;
    /**
     * Kept as a String, unlike the int page in UserSearchRequest, so callers pass text such as
     * "2", and an unset page is null rather than 0.
     */
    private String page;
    private String userCode;

    public String getKeyword() {
        return this.keyword;
    }

    public LocaleBean getLocale() {
        return this.locale;
    }

    public String getPage() {
        return this.page;
    }

    public String getUserCode() {
        return this.userCode;
    }


    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
