/*
 * Holds only a locale, stored and returned by reference through one setter and one getter.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class LanguageListRequest {
    private LocaleBean locale;

    public LocaleBean getLocale() {
        return locale;
    }

    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }
}
