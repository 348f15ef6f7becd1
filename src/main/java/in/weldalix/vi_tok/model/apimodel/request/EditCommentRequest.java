/*
 * Mutable holder for a comment id, an is_reply int, a content id, a user code, the comment text, a
 * tagUsers string and a locale, all set and read without checks.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class EditCommentRequest {
    private String commentId;
    /**
     * An int here, while LikeUnlikeRequest keeps is_reply as a String; it defaults to 0, and no
     * range is checked.
     */
    private int is_reply;

    private String contentId;
    private String userCode;
    private String comment;
    /**
     * A single String, not a list, so any format for several entries is left to the code that
     * builds it.
     */
    private String tagUsers;
    private LocaleBean locale;

    public String getComment() {
        return comment;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getContentId() {
        return contentId;
    }

    public int getIs_reply() {
        return is_reply;
    }

    public LocaleBean getLocale() {
        return locale;
    }

    public String getTagUsers() {
        return tagUsers;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setIs_reply(int is_reply) {
        this.is_reply = is_reply;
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
