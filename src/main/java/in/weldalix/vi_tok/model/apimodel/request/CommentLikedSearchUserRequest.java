package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

import wf.c_2;

/**
 * This has the same fields as CommentLikedUserRequest plus keyword, and each field carries a c_2
 * annotation naming it. Renaming a field does not change the annotation's string.
 */
public class CommentLikedSearchUserRequest {
    @c_2("commentId")
    private String commentId;
    /**
     * This is a plain int, unchecked, and 0 when never set.
     */
    @c_2("isReply")
    private int isReply;
    @c_2("keyword")
    private String keyword;
    @c_2("locale")
    private LocaleBean locale;
    @c_2("page")
    private int page;
    @c_2("userCode")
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
