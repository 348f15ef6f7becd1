/*
 * Mutable holder of a user code, a content ID, a content user code, a comment ID, a page number
 * and an apimodel LocaleBean. Its accessors do no checks.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class ReplyCommentRequest {
    private String userCode;
    /**
     * contentId, contentUserCode and commentId are independent strings. Nothing here requires them
     * to be consistent with each other or with userCode.
     */
    private String contentId;
    private String contentUserCode;
    private LocaleBean locale;
    private String commentId;
    /**
     * page defaults to 0 when setPage is never called.
     */
    private int page;

    public String getCommentId() {
        return commentId;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentUserCode() {
        return contentUserCode;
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

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentUserCode(String contentUserCode) {
        this.contentUserCode = contentUserCode;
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
