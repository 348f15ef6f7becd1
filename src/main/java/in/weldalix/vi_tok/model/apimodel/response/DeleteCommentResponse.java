/*
 * Carries a reply's code, status and message. Nothing here assigns them, so unset values read 0 or
 * null.
 */
package in.weldalix.vi_tok.model.apimodel.response;

public class DeleteCommentResponse {

    private int code;
    private String status;
    private String message;

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
