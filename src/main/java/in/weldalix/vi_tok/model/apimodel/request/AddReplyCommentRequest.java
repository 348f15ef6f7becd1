/*
 * Holds a reply to an existing comment, with the same text, type, device, locale, tag and user
 * fields as AddCommentRequest. It targets a comment id and that comment's user code in place of a
 * content id and content user code. All members are plain getters and setters with no checks, and
 * the String fields read as null until set.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class AddReplyCommentRequest {
    private String comment;
    private String commentId;
    private String commentType;
    private String commentUserCode;
    private String deviceId;
    private LocaleBean locale;
    /**
     * As in AddCommentRequest, tagged users travel as a single String, so any joining of several
     * users happens before setTagUsers.
     */
    private String tagUsers;
    private String userCode;

    public String getComment() {
        return this.comment;
    }

    public String getCommentId() {
        return this.commentId;
    }

    public String getCommentType() {
        return this.commentType;
    }

    public String getCommentUserCode() {
        return this.commentUserCode;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public LocaleBean getLocale() {
        return this.locale;
    }

    public String getTagUsers() {
        return this.tagUsers;
    }

    public String getUserCode() {
        return this.userCode;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public void setCommentUserCode(String commentUserCode) {
        this.commentUserCode = commentUserCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }

    public void setTagUsers(String tagUsers) {
        this.tagUsers = tagUsers;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
