/*
 * Wraps only a LocaleBean behind a getter and setter, the same single-field form as
 * ContentHashTagListRequest.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class CategoryListRequest {
    private LocaleBean locale;

    public LocaleBean getLocale() {
        return this.locale;
    }

    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }
}
