/*
 * Mutable holder for a comment id, two user codes, a content id and a locale, with one
 * pass-through getter and setter per field and no validation.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class DeleteCommentRequest {
    private String commentId;
    private String userCode;
    /**
     * A second user code beside userCode; the two are independent fields, and this class never
     * checks whether they match or differ.
     */
    private String commentUserCode;
    private String contentId;
    private LocaleBean locale;

    public String getCommentId() {
        return commentId;
    }

    public String getCommentUserCode() {
        return commentUserCode;
    }

    public String getContentId() {
        return contentId;
    }

    public LocaleBean getLocale() {
        return locale;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setCommentUserCode(String commentUserCode) {
        this.commentUserCode = commentUserCode;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
