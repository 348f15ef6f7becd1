/*
 * Mutable holder for a content id, two user codes, a device id and a locale; each setter stores
 * its argument as is and each getter returns it.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class ContentShareRequest {
    private String contentId;
    private String userCode;
    /**
     * Kept apart from userCode, so the two codes can hold different values; nothing here links or
     * compares them.
     */
    private String shareUserCode;
    private String deviceId;
    private LocaleBean locale;

    public String getContentId() {
        return contentId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public LocaleBean getLocale() {
        return locale;
    }

    public String getShareUserCode() {
        return shareUserCode;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }

    public void setShareUserCode(String shareUserCode) {
        this.shareUserCode = shareUserCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
