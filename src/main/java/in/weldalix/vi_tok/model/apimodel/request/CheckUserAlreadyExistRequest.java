/*
 * Holds the login-check inputs in five private fields that can only be set, never read back
 * through a method, so their values leave the object only through reflective access to those
 * fields.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

/**
 * Body of the login check, encrypted into an EncryptedJsonRequest before it is sent.
 */
public class CheckUserAlreadyExistRequest {

    /**
     * An int, so it stays 0 if setLoginType is never called, while the other four stay null.
     */
    private int loginType;
    private String userId;
    private String emailId;
    private String deviceId;
    private LocaleBean locale;

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }
}
