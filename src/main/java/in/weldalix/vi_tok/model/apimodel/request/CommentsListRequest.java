/*
 * Holds a content id, a content user code, a separate user code, a page number and a LocaleBean,
 * each behind a plain getter and setter.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class CommentsListRequest {
    private String contentId;
    /**
     * contentUserCode and userCode are independent Strings, so setting one never fills the other.
     */
    private String contentUserCode;
    private LocaleBean locale;
    /**
     * page is an int and reads 0 until set.
     */
    private int page;
    private String userCode;

    public String getContentId() {
        return this.contentId;
    }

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

    public void setContentId(String contentId) {
        this.contentId = contentId;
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
