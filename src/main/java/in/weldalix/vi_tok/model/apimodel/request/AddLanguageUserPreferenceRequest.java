/*
 * Carries a user code, a device id, a LocaleBean and a language preference value as plain fields
 * with getters and setters and no validation.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class AddLanguageUserPreferenceRequest {
    private String deviceId;
    private LocaleBean locale;
    /**
     * The preference is one String that the setter stores unchanged, with no trimming or format
     * check, and it reads as null until set.
     */
    private String preferencesLanguage;
    private String userCode;

    public String getDeviceId() {
        return this.deviceId;
    }

    public LocaleBean getLocale() {
        return this.locale;
    }

    public String getPreferencesLanguage() {
        return this.preferencesLanguage;
    }

    public String getUserCode() {
        return this.userCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }

    public void setPreferencesLanguage(String preferencesLanguage) {
        this.preferencesLanguage = preferencesLanguage;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
