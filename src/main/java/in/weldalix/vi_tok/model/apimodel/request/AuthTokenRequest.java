/*
 * Holds one nested locale object and exposes setters only. A caller builds the nested LocaleBean,
 * sets its fields one by one, then passes it to setLocale.
 */
package in.weldalix.vi_tok.model.apimodel.request;

/**
 * Body of the auth/token refresh. It carries its own locale type, filled field by field.
 */
public class AuthTokenRequest {

    private LocaleBean locale;

    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }

    /**
     * Inside this class, the name LocaleBean means this nested type. So setLocale takes this type,
     * not the shared apimodel LocaleBean, which has fewer fields.
     */
    public static class LocaleBean {

        private String country;
        private String platform;
        private String version;
        /**
         * An int, so it reads 0 when never set, while the string fields stay null.
         */
        private int version_code;
        private String language;
        private String segment;
        private String device;
        private String model;

        public void setCountry(String country) {
            this.country = country;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setVersion_code(int version_code) {
            this.version_code = version_code;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setSegment(String segment) {
            this.segment = segment;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public void setModel(String model) {
            this.model = model;
        }
    }
}
