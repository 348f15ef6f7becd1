/*
 * Mutable pair of an apimodel LocaleBean and a page value. Here the page is a String rather than
 * an int, so callers pass its text form.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class TrendingBannerRequest {
    private LocaleBean locale;
    private String page;

    public LocaleBean getLocale() {
        return locale;
    }

    public String getPage() {
        return page;
    }

    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
