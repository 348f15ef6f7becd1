/*
 * Mutable holder for a hashtag, a page and a locale, each with a plain getter and setter.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class HashTagSearchResultRequest {

    private String hashtag;
    /**
     * A String, unlike the int page of sibling requests, so it can be null and is never checked to
     * be numeric.
     */
    private String page;
    private LocaleBean locale;

    public String getHashtag() {
        return hashtag;
    }

    public LocaleBean getLocale() {
        return locale;
    }

    public String getPage() {
        return page;
    }

    public void setHashtag(String hashtag) {
        this.hashtag = hashtag;
    }

    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
