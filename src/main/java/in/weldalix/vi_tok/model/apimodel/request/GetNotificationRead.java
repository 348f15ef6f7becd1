/*
 * Gson-annotated holder for a notification id and a locale, each read and written through a
 * pass-through accessor.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

import com.google.gson.annotations.SerializedName;

public class GetNotificationRead {

    @SerializedName("notificationId")
    private String notificationId;

    public LocaleBean getLocale() {
        return locale;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    /**
     * Declared after the accessors; the SerializedName string fixes its JSON key as locale,
     * whatever the field is named.
     */
    @SerializedName("locale")
    private LocaleBean locale;
}
