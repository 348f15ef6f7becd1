/*
 * Mutable holder for two user codes, a comment id, an is_reply string and a locale, each with a
 * pass-through getter and setter.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class LikeUnlikeRequest {
    private String userCode;
    private String likeUserCode;
    private String commentId;
    /**
     * A String here, while EditCommentRequest keeps is_reply as an int, so callers must pass text
     * here, and the field can be null.
     */
    private String is_reply;
    private LocaleBean locale;

    public String getCommentId() {
        return commentId;
    }

    public String getIs_reply() {
        return is_reply;
    }

    public String getLikeUserCode() {
        return likeUserCode;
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

    public void setIs_reply(String is_reply) {
        this.is_reply = is_reply;
    }

    public void setLikeUserCode(String likeUserCode) {
        this.likeUserCode = likeUserCode;
    }

    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
