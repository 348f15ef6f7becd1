package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

import wf.c_2;

/**
 * Same fields as ContentLikeUserRequest plus a keyword. Each field carries a c_2 string equal to
 * its own name, and renaming the field does not change that string.
 */
public class ContentLikeUserSearchRequest {
    @c_2("userCode")
    private String userCode;
    @c_2("contentId")
    private String contentId;
    @c_2("page")
    private int page;
    /**
     * Stored as given; an empty or null keyword is not rejected here.
     */
    @c_2("keyword")
    private String keyword;
    @c_2("locale")
    private LocaleBean locale;

    public String getContentId() {
        return contentId;
    }

    public String getKeyword() {
        return keyword;
    }

    public LocaleBean getLocale() {
        return locale;
    }

    public int getPage() {
        return page;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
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
