/*
 * Names the acting user and the user to block or unblock, with an int status and a locale. All of
 * them are held in plain fields with getters and setters and are never validated.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class UserBlockUnBlockRequest {
    private String blockUserCode;
    private LocaleBean locale;
    /**
     * Defaults to 0 when not set. This class gives no meaning to any particular value.
     */
    private int status;
    private String userCode;

    public String getBlockUserCode() {
        return this.blockUserCode;
    }

    public LocaleBean getLocale() {
        return this.locale;
    }

    public int getStatus() {
        return this.status;
    }

    public String getUserCode() {
        return this.userCode;
    }


    public void setBlockUserCode(String blockUserCode) {
        this.blockUserCode = blockUserCode;
    }

    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
