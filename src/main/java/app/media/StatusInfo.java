/*
 * Plain holder of a numeric code, a message, a detail text, an extra string and a success flag,
 * each with a getter and setter and no validation.
 */
package app.media;

public class StatusInfo {
    private int code;

    private String message;

    private String detail;

    /**
     * Package-private, so code in app.media can also set it without calling setExtra.
     */
    String extra;

    private boolean success;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getExtra() {
        return extra;
    }

    public String getDetail() {
        return detail;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

}
