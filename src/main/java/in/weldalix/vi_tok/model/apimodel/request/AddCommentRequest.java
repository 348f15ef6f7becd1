/*
 * Holds what a caller gathers to post a comment on content: the text, its type, the content id and
 * content user code, the poster's user code and device id, tagged users and a LocaleBean. Every
 * member is a private field with a plain getter and setter, so the object has no logic and no
 * checks, and each field reads as null until its setter runs.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class AddCommentRequest {
    private String comment;
    private String commentType;
    private String contentId;
    private String contentUserCode;
    private String deviceId;
    private LocaleBean locale;
    /**
     * Tagged users are kept as one String rather than a list, so any joining of several entries
     * must happen before setTagUsers is called.
     */
    private String tagUsers;
    private String userCode;

    public String getComment() {
        return this.comment;
    }

    public String getCommentType() {
        return this.commentType;
    }

    public String getContentId() {
        return this.contentId;
    }

    public String getContentUserCode() {
        return this.contentUserCode;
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

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentUserCode(String contentUserCode) {
        this.contentUserCode = contentUserCode;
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
