/*
 * Same fields as DeleteCommentRequest plus masterCommentID, each with a pass-through getter and
 * setter and no validation.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class DeleteReplyCommentRequest {
    private String commentId;
    /**
     * The capital ID spelling carries into the accessor names getMasterCommentID and
     * setMasterCommentID, so callers must use that exact casing.
     */
    private String masterCommentID;
    private String userCode;
    /**
     * Held separately from userCode, as in DeleteCommentRequest; no relation between the two is
     * enforced here.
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

    public String getMasterCommentID() {
        return masterCommentID;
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

    public void setMasterCommentID(String masterCommentID) {
        this.masterCommentID = masterCommentID;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
