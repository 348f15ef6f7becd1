/*
 * A plain holder for the four locale values, each set and read on its own through a getter and
 * setter pair. Nothing checks the values or fills in defaults, so a field left unset stays null.
 */
package in.weldalix.vi_tok.model.apimodel;

/**
 * The locale block every request carries (ApiCallManager.createLocaleBean fills it): country, language,
 * platform and app version.
 */
public class LocaleBean {
    /**
     * Stored as text, unlike the int version_code in the token request's own locale type.
     */
    private String version;
    private String platform;
    private String country;
    private String language;

    public String getCountry() {
        return country;
    }

    public String getLanguage() {
        return language;
    }

    public String getPlatform() {
        return platform;
    }

    public String getVersion() {
        return version;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
