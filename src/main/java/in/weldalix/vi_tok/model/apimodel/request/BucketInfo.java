/*
 * Unlike the other classes in its package, it has no LocaleBean: it holds three int bucket values
 * and one String token, each with a plain getter and setter.
 */
package in.weldalix.vi_tok.model.apimodel.request;

public class BucketInfo {
    /**
     * The three int fields read as 0 until set, and their setters accept any int, negatives
     * included, with no range check.
     */
    private int backendECBucket;
    private int defaultBucket;
    private int dsECBucket;
    private String userMasterBucketToken;

    public int getBackendECBucket() {
        return this.backendECBucket;
    }

    public int getDefaultBucket() {
        return this.defaultBucket;
    }

    public int getDsECBucket() {
        return this.dsECBucket;
    }

    public String getUserMasterBucketToken() {
        return this.userMasterBucketToken;
    }

    public void setBackendECBucket(int backendECBucket) {
        this.backendECBucket = backendECBucket;
    }

    public void setDefaultBucket(int defaultBucket) {
        this.defaultBucket = defaultBucket;
    }

    public void setDsECBucket(int dsECBucket) {
        this.dsECBucket = dsECBucket;
    }

    public void setUserMasterBucketToken(String userMasterBucketToken) {
        this.userMasterBucketToken = userMasterBucketToken;
    }
}
