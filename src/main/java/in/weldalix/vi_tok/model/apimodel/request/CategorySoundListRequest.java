/*
 * Holds a sound category id, a search keyword, a page number, a user code and a LocaleBean through
 * plain accessors; the class applies no rule tying the keyword and the category together.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class CategorySoundListRequest {
    private String discoverSoundCategoryId;
    /**
     * The keyword is stored as given, so a null and an empty string stay distinct values for
     * whatever reads getKeyword.
     */
    private String keyword;
    private LocaleBean locale;
    /**
     * page is an int and reads 0 until set.
     */
    private int page;
    private String userCode;

    public String getDiscoverSoundCategoryId() {
        return this.discoverSoundCategoryId;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public LocaleBean getLocale() {
        return this.locale;
    }

    public int getPage() {
        return this.page;
    }

    public String getUserCode() {
        return this.userCode;
    }

    public void setDiscoverSoundCategoryId(String discoverSoundCategoryId) {
        this.discoverSoundCategoryId = discoverSoundCategoryId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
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
