/*
 * Mutable holder for a user code, a locale and a page number, with pass-through accessors.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class FavouriteContentListRequest {
    private String userCode;

    private LocaleBean locale;

    /**
     * Primitive int, so an unset page is 0 rather than null.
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
