/*
 * Sends only a package name and a LocaleBean, each with a plain getter and setter; both read as
 * null until set, and nothing checks the package name's format.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class AppConfigRequest {
    private LocaleBean locale;
    private String packageName;

    public LocaleBean getLocale() {
        return this.locale;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
