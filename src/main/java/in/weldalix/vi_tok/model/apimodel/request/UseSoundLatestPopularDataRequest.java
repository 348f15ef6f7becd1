/*
 * Requests a page of data for one audio id, with a latest flag, a locale and the user code. Each
 * field's Gson JSON key is fixed by its SerializedName annotation to the field's current name.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

import com.google.gson.annotations.SerializedName;

public class UseSoundLatestPopularDataRequest {
    @SerializedName("audioId")
    private String audioId;
    @SerializedName("isLatest")
    private Integer isLatest;
    @SerializedName("locale")
    private LocaleBean locale;
    @SerializedName("page")
    private Integer page;
    @SerializedName("userCode")
    private String userCode;

    public String getAudioId() {
        return this.audioId;
    }

    public Integer getIsLatest() {
        return this.isLatest;
    }

    public LocaleBean getLocale() {
        return this.locale;
    }

    public Integer getPage() {
        return this.page;
    }

    public String getUserCode() {
        return this.userCode;
    }


    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setIsLatest(Integer isLatest) {
        this.isLatest = isLatest;
    }

    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
