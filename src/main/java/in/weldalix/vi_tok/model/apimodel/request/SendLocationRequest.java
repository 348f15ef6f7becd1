/*
 * Mutable holder of a user code, country, city, state and an apimodel LocaleBean, read and written
 * only through plain accessors.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class SendLocationRequest {
    private String userCode;
    /**
     * country, city and state are separate free strings. Nothing checks that they agree with one
     * another.
     */
    private String country;
    private String city;
    private LocaleBean locale;
    private String state;

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public LocaleBean getLocale() {
        return locale;
    }

    public String getState() {
        return state;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
