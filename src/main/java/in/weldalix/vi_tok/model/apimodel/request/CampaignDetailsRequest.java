/*
 * Collects a user code, name, email id, mobile number, a song-name string, an int flag and a
 * LocaleBean. All are private fields with plain getters and setters, and nothing validates the
 * email or phone format.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class CampaignDetailsRequest {
    private String emailId;
    /**
     * Because this field's own name already begins with get, its getter carries a doubled Get
     * prefix, and code that finds the value by accessor name must use that doubled form; as an
     * int, it reads 0 until set.
     */
    private int getUpdateOnWhatsapp;
    private LocaleBean locale;
    private String mobileNo;
    private String name;
    private String personalizeSongName;
    private String userCode;

    public String getEmailId() {
        return this.emailId;
    }

    public int getGetUpdateOnWhatsapp() {
        return this.getUpdateOnWhatsapp;
    }

    public LocaleBean getLocale() {
        return this.locale;
    }

    public String getMobileNo() {
        return this.mobileNo;
    }

    public String getName() {
        return this.name;
    }

    public String getPersonalizeSongName() {
        return this.personalizeSongName;
    }

    public String getUserCode() {
        return this.userCode;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setGetUpdateOnWhatsapp(int getUpdateOnWhatsapp) {
        this.getUpdateOnWhatsapp = getUpdateOnWhatsapp;
    }

    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPersonalizeSongName(String personalizeSongName) {
        this.personalizeSongName = personalizeSongName;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
