/*
 * Mutable holder of a user code, a country code, a mobile number, a login type, a continue-verify
 * value, a key and an apimodel LocaleBean. Its accessors do no validation.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class SendOTPRequest {
    private String userCode;
    private String countryCode;
    private String mobileNo;
    /**
     * loginType is a primitive int, so an unset value reads as 0.
     */
    private int loginType;
    /**
     * continueVerify is a boxed Integer, so unlike loginType it can be null. Unboxing a null
     * result from getContinueVerify into an int would throw a NullPointerException.
     */
    private Integer continueVerify;
    private LocaleBean locale;
    /**
     * key is an opaque string. This class neither checks nor changes it.
     */
    private String key;

    public Integer getContinueVerify() {
        return continueVerify;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getKey() {
        return key;
    }

    public LocaleBean getLocale() {
        return locale;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setContinueVerify(Integer continueVerify) {
        this.continueVerify = continueVerify;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
