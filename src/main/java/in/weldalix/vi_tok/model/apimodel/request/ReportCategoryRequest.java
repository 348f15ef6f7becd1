/*
 * Mutable pair of an apimodel LocaleBean and a type string. The setters store each value as given,
 * and the getters return it unchanged.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class ReportCategoryRequest {
    private LocaleBean locale;
    private String type;

    public LocaleBean getLocale() {
        return locale;
    }

    public String getType() {
        return type;
    }

    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }

    public void setType(String type) {
        this.type = type;
    }
}
