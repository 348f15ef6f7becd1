/*
 * Carries a content id and a LocaleBean through plain accessors, matching BlockReasonRequest field
 * for field; both read as null until set.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class CommentsCountRequest {
    private String contentId;
    private LocaleBean locale;

    public String getContentId() {
        return this.contentId;
    }

    public LocaleBean getLocale() {
        return this.locale;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }
}
