/*
 * Carries one content item's id, its comment count as text and its comment-allowed flag, exposed
 * only through plain getters and setters with no checks.
 */
package in.weldalix.vi_tok.model.apimodel;

public class PlayerCommentCountUpdateModel {
    private String contentId;
    /**
     * Kept as a String, so numeric use requires parsing.
     */
    private String commentCount;
    private int isAllowComment;

    public String getCommentCount() {
        return commentCount;
    }

    public String getContentId() {
        return contentId;
    }

    public int getIsAllowComment() {
        return isAllowComment;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setIsAllowComment(int isAllowComment) {
        this.isAllowComment = isAllowComment;
    }
}
