/*
 * Holds a comment id, an int reply marker, a page number, a user code and a LocaleBean with plain
 * getters and setters, and carries no keyword field.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class CommentLikedUserRequest {
    private String commentId;
    /**
     * isReply and page are primitives, so both read 0 until their setters run, and neither setter
     * limits the value it stores.
     */
    private int isReply;
    private LocaleBean locale;
    private int page;
    private String userCode;

    public String getCommentId() {
        return this.commentId;
    }

    public int getIsReply() {
        return this.isReply;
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
