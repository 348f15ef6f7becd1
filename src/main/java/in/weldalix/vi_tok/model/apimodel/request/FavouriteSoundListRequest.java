/*
 * Mutable holder for a user code, a locale, a page and a status, with the last three fields
 * declared after the accessors. Declaration order does not affect their use.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class FavouriteSoundListRequest {
    private String userCode;

    public LocaleBean getLocale() {
        return locale;
    }

    public int getPage() {
        return page;
    }

    public int getStatus() {
        return status;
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

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    private LocaleBean locale;

    private int page;

    /**
     * Primitive int that defaults to 0; the class gives its values no meaning.
     */
    private int status;
}
