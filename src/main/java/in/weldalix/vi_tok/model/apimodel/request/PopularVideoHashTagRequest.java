/*
 * Mutable holder for a tag, a user code, a page number and a LocaleBean from the apimodel package.
 * Each setter stores its argument as given and each getter returns it, with no checks.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class PopularVideoHashTagRequest {
    private String tag;
    private String userCode;
    /**
     * page is a primitive int, so a request that never had setPage called carries 0.
     */
    private int page;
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
