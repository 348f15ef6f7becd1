/*
 * Mutable holder for a tag, a page number, a user code and a locale, each with a pass-through
 * getter and setter.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class LatestVideoHashTagRequest {
    private String tag;
    /**
     * Primitive int, so it reads 0 until set and never holds null.
     */
    private int page;
    private String userCode;
    private LocaleBean locale;


    public LocaleBean getLocale() {
        return locale;
    }

    public int getPage() {
        return page;
    }

    public String getTag() {
        return tag;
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

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
