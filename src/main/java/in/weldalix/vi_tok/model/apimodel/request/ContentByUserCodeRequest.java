/*
 * Pairs a content user code with a separate user code, plus a page number and a LocaleBean, all as
 * plain get/set fields; its fields match ContentLikeByUserCodeRequest exactly.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class ContentByUserCodeRequest {
    private String contentUserCode;
    private LocaleBean locale;
    /**
     * page reads 0 until setPage runs.
     */
    private int page;
    private String userCode;

    public String getContentUserCode() {
        return this.contentUserCode;
    }

    public LocaleBean getLocale() {
        return this.locale;
    }

    public int getPage() {
        return this.page;
    }

    public String getUserCode() {
        return this.userCode;
    }

    public void setContentUserCode(String contentUserCode) {
        this.contentUserCode = contentUserCode;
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
