/*
 * Mutable holder for a content id, two user codes, a device id, an int status and a locale. Each
 * field is read and written only through its own getter and setter, with no checks.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class ContentLikeUnlikeRequest {
    private String contentId;
    private String userCode;
    private String likeUserCode;
    private String deviceId;
    /**
     * A primitive int, so it reads 0 until setStatus is called and can never be absent; the class
     * itself gives no meaning to any value.
     */
    private int status;
    private LocaleBean locale;

    public String getContentId() {
        return contentId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getLikeUserCode() {
        return likeUserCode;
    }

    public LocaleBean getLocale() {
        return locale;
    }

    public int getStatus() {
        return status;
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

    public void setLikeUserCode(String likeUserCode) {
        this.likeUserCode = likeUserCode;
    }

    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
