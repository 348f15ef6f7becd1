/*
 * Holds the fields for a paged trending-content request, filled through setters, with device,
 * locale, page, language and user code read back through getters. Bucket info, bucket token, IP
 * address and region name are stored too, but no getter in this class returns them, so only code
 * that reads the fields directly can see them.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class TrendingContentRequest {
    private String bucketInfo;

    private String bucketToken;

    private String deviceId;

    private String ipAddress;

    private LocaleBean locale;

    /**
     * Zero until setPage is called, because an unset int field defaults to 0.
     */
    private int page;

    private String preferencesLanguage;

    private String regionName;

    private String userCode;

    public String getDeviceId() {
        return this.deviceId;
    }

    public LocaleBean getLocale() {
        return this.locale;
    }

    public int getPage() {
        return this.page;
    }

    public String getPreferencesLanguage() {
        return this.preferencesLanguage;
    }

    public String getUserCode() {
        return this.userCode;
    }


    /**
     * Only stored; nothing in this class reads the value back.
     */
    public void setBucketInfo(String bucketInfo) {
        this.bucketInfo = bucketInfo;
    }

    public void setBucketToken(String bucketToken) {
        this.bucketToken = bucketToken;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPreferencesLanguage(String preferencesLanguage) {
        this.preferencesLanguage = preferencesLanguage;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
