/*
 * Holds one content id and a LocaleBean, the same two fields as CommentsCountRequest; both are
 * plain get/set pairs and read as null until set.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class BlockReasonRequest {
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
