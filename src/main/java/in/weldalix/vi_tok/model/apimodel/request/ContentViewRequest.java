/*
 * Mutable holder for collection and content ids, a user code, a device id, a locale, a sequence
 * number, a bucketAlgo string and a type string, each with a plain getter and setter.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class ContentViewRequest {
    private String collectionId;
    private String contentId;
    private String userCode;
    private String deviceId;
    private LocaleBean locale;
    /**
     * A boxed Integer rather than an int, so it stays null until set, and unboxing a null result
     * of getContentSequenceNo into an int throws NullPointerException.
     */
    private Integer contentSequenceNo;
    /**
     * Stored as a free string; the class checks it against no list of allowed values.
     */
    private String bucketAlgo;
    private String type;

    public String getBucketAlgo() {
        return bucketAlgo;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public String getContentId() {
        return contentId;
    }

    public Integer getContentSequenceNo() {
        return contentSequenceNo;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public LocaleBean getLocale() {
        return locale;
    }

    public String getType() {
        return type;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setBucketAlgo(String bucketAlgo) {
        this.bucketAlgo = bucketAlgo;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentSequenceNo(Integer contentSequenceNo) {
        this.contentSequenceNo = contentSequenceNo;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
