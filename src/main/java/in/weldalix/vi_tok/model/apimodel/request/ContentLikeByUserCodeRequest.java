/*
 * Holds a content user code, a separate user code, a page number and a LocaleBean with plain
 * get/set pairs, field for field the same as ContentByUserCodeRequest.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class ContentLikeByUserCodeRequest {
    private String contentUserCode;
    private LocaleBean locale;
    /**
     * page reads 0 until set and takes any int, negatives included.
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
