/*
 * Mutable holder for a search keyword, a page number and a locale, with plain accessors.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class MusicSearchRequest {

    /**
     * The underscore name carries into the accessors getSearch_keyword and setSearch_keyword.
     */
    private String search_keyword;

    private int page;

    private LocaleBean locale;

    public LocaleBean getLocale() {
        return locale;
    }

    public int getPage() {
        return page;
    }

    public String getSearch_keyword() {
        return search_keyword;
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
}
