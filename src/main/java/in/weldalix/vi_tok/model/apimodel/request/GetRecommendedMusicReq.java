/*
 * Gson-annotated holder for a locale and a page number, with plain accessors.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

import com.google.gson.annotations.SerializedName;

public class GetRecommendedMusicReq {

    @SerializedName("locale")
    private LocaleBean locale;

    /**
     * Primitive int, so Gson always writes a page value, which is 0 when never set.
     */
    @SerializedName("page")
    private int page;

    public LocaleBean getLocale() {
        return locale;
    }

    public int getPage() {
        return page;
    }

    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
