/*
 * Pairs one sound id with a user code, an int status and a LocaleBean, like the content favourite
 * request but with a single String id instead of a list, and with no logic beyond getters and
 * setters.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class AddRemoveSoundToFavouriteRequest {
    private LocaleBean locale;
    private String soundId;
    /**
     * Being an int, status reads as 0 if setStatus is never called.
     */
    private int status;
    private String userCode;

    public LocaleBean getLocale() {
        return this.locale;
    }

    public String getSoundId() {
        return this.soundId;
    }

    public int getStatus() {
        return this.status;
    }

    public String getUserCode() {
        return this.userCode;
    }

    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }

    public void setSoundId(String soundId) {
        this.soundId = soundId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
