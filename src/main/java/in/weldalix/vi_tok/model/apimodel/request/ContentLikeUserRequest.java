/*
 * Mutable holder for a user code, a content id, a page number and a locale; setters store values
 * as given and getters return them unchanged.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class ContentLikeUserRequest {
    private String userCode;
    private String contentId;
    /**
     * Primitive int, so an unset page reads 0, and nothing here rejects negative values.
     */
    private int page;
    private LocaleBean locale;

    public String getContentId() {
        return contentId;
    }

    public LocaleBean getLocale() {
        return locale;
    }

    public int getPage() {
        return page;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
