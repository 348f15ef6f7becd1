/*
 * Models a notification settings reply, with code, status and message plus a data block holding
 * one setting.
 */
package in.weldalix.vi_tok.model.apimodel.response;

public class NotificationSettingsResponse {

    private int code;
    private String status;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Held as a String, not a boolean, so callers compare its text rather than test it
         * directly.
         */
        private String enableNotifications;

        public String getEnableNotifications() {
            return enableNotifications;
        }
    }
}
