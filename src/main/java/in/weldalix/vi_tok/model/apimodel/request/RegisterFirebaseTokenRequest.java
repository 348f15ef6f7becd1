/*
 * Mutable holder of a user code, a device ID, a Firebase token and an apimodel LocaleBean. The
 * setters store each value as given, and the getters return it unchanged.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class RegisterFirebaseTokenRequest {
    private String userCode;
    private String deviceId;
    /**
     * firebaseToken is kept as an opaque string. Nothing in this class checks its format or
     * whether it is present.
     */
    private String firebaseToken;
    private LocaleBean locale;

    public String getDeviceId() {
        return deviceId;
    }

    public String getFirebaseToken() {
        return firebaseToken;
    }

    public LocaleBean getLocale() {
        return locale;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFirebaseToken(String firebaseToken) {
        this.firebaseToken = firebaseToken;
    }

    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
