package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

import com.google.gson.annotations.SerializedName;

/**
 * Paged by an int page, which reads 0 until set. The locale field with its SerializedName string is declared
 * after the accessors.
 */
public class GetNotificationListRequest {

    @SerializedName("userCode")
    private String userCode;

    @SerializedName("page")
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

    @SerializedName("locale")
    private LocaleBean locale;
}
