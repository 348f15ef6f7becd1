/*
 * Carries a user code, a locale and a list of notification setting strings, each set and read
 * through plain accessors with no checks.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

import java.util.List;

public class UpdateNotificationRequest {

    private LocaleBean locale;

    /**
     * The list reference is stored and returned as given, so later changes the caller makes to
     * that list show up here. It is null if the setter is never called.
     */
    private List<String> notificationSetting;
    private String userCode;

    public LocaleBean getLocale() {
        return this.locale;
    }

    public List<String> getNotificationSetting() {
        return this.notificationSetting;
    }

    public String getUserCode() {
        return this.userCode;
    }


    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }

    public void setNotificationSetting(List<String> notificationSetting) {
        this.notificationSetting = notificationSetting;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
