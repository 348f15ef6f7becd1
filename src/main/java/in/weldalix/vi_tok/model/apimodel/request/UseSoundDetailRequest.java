/*
 * Pairs an audio id with a locale. The SerializedName annotations pin the Gson JSON keys to
 * audioId and locale, so renaming the fields does not change the keys.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

import com.google.gson.annotations.SerializedName;

public class UseSoundDetailRequest {
    @SerializedName("audioId")
    private String audioId;
    @SerializedName("locale")
    private LocaleBean locale;

    public String getAudioId() {
        return this.audioId;
    }

    public LocaleBean getLocale() {
        return this.locale;
    }


    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }
}
