package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

import wf.c_2;

/**
 * Paged by an int page, which reads 0 until set. The locale field with its c_2 string is declared
 * after the accessors.
 */
public class GetNotificationListRequest {

    @c_2("userCode")
    private String userCode;

    @c_2("page")
    private int page;

    public LocaleBean getLocale() {
        return locale;
    }

    public int getPage() {
        return page;
    }

    public String getUserCode() {
        return userCode;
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

    @c_2("locale")
    private LocaleBean locale;
}
