package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

import com.google.gson.annotations.SerializedName;

/**
 * Each field carries a SerializedName annotation whose argument matches the field name exactly. Renaming a
 * field leaves that annotation string unchanged, so the two can drift apart.
 */
public class CommentDetailRequest {
    @SerializedName("commentId")
    private String commentId;
    @SerializedName("locale")
    private LocaleBean locale;
    @SerializedName("replyCommentId")
    private String replyCommentId;
    @SerializedName("userCode")
    private String userCode;

    public String getCommentId() {
        return this.commentId;
    }

    public LocaleBean getLocale() {
        return this.locale;
    }

    public String getReplyCommentId() {
        return this.replyCommentId;
    }

    public String getUserCode() {
        return this.userCode;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }

    public void setReplyCommentId(String replyCommentId) {
        this.replyCommentId = replyCommentId;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
