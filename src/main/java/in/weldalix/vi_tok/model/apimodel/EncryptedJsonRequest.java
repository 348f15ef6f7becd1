package in.weldalix.vi_tok.model.apimodel;

/**
 * The sealed request body: {@code {"data": "<sealed text>"}}, where data is the request's JSON sealed by
 * app.util.CryptoUtils.encrypt with the JetEncryptor api hash key (AppUtils.encryptJsonObject builds it).
 */
public class EncryptedJsonRequest {
    private String data;

    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
