package in.weldalix.vi_tok.model.apimodel;

/**
 * The sealed reply body: {@code {"data": "<sealed text>"}}, where data is the reply's JSON sealed by
 * app.util.CryptoUtils.encrypt; callers open it with CryptoUtils.decrypt and the same key.
 */
public class WakauEncryptedResponse {
    private String data;

    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
