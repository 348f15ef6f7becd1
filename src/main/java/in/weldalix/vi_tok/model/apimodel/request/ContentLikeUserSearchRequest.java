package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

import com.google.gson.annotations.SerializedName;

/**
 * Same fields as ContentLikeUserRequest plus a keyword. Each field carries a SerializedName string equal to
 * its own name, and renaming the field does not change that string.
 */
public class ContentLikeUserSearchRequest {
    @SerializedName("userCode")
    private String userCode;
    @SerializedName("contentId")
    private String contentId;
    @SerializedName("page")
    private int page;
    /**
     * Stored as given; an empty or null keyword is not rejected here.
     */
    @SerializedName("keyword")
    private String keyword;
    @SerializedName("locale")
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
