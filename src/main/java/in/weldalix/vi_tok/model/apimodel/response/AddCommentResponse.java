/*
 * Read-only response envelope with an integer code, status and message strings, and a
 * CommentListBean payload in data.
 */
package in.weldalix.vi_tok.model.apimodel.response;

import in.weldalix.vi_tok.model.apimodel.CommentListBean;

public class AddCommentResponse {

    private int code;
    private String status;
    private String message;
    /**
     * Stays null when no payload was filled.
     */
    private CommentListBean data;

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public CommentListBean getData() {
        return data;
    }
}
