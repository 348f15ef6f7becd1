/*
 * Bundles a comment id, an int reply marker, a search keyword, a page number, a user code and a
 * LocaleBean, each with a plain getter and setter and no checks.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

import com.google.gson.annotations.SerializedName;

/**
 * This has the same fields as CommentLikedUserRequest plus keyword, and each field carries a SerializedName
 * annotation naming it. Renaming a field does not change the annotation's string.
 */
public class CommentLikedSearchUserRequest {
    @SerializedName("commentId")
    private String commentId;
    /**
     * isReply is an int rather than a boolean, so its getter is getIsReply and it reads 0 when
     * never set; the class puts no limit on which ints it accepts.
     */
    @SerializedName("isReply")
    private int isReply;
    @SerializedName("keyword")
    private String keyword;
    @SerializedName("locale")
    private LocaleBean locale;
    /**
     * page likewise defaults to 0, and setPage takes negative values without complaint.
     */
    @SerializedName("page")
    private int page;
    @SerializedName("userCode")
    private String userCode;

    public String getCommentId() {
        return this.commentId;
    }

    public int getIsReply() {
        return this.isReply;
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

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setIsReply(int isReply) {
        this.isReply = isReply;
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
