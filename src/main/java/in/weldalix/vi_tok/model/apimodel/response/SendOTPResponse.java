/*
 * Holds a code, a status, three message strings and a logo URL with getters only; no member sets
 * them, so any not filled from outside stay 0 or null.
 */
package in.weldalix.vi_tok.model.apimodel.response;

public class SendOTPResponse {

    private int code;
    private String status;
    private String message;
    private String message1;
    private String message2;
    private String logoUrl;

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getMessage1() {
        return message1;
    }

    public String getMessage2() {
        return message2;
    }

    public String getLogoUrl() {
        return logoUrl;
    }
}
