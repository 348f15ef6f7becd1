/*
 * Read-only envelope whose DataBean holds a single collection_id string; the snake_case name is
 * kept, so the getter is getCollection_id, and getData is null when nothing was filled.
 */
package in.weldalix.vi_tok.model.apimodel.response;

public class CollectionAddEditResponse {

    private int code;
    private String status;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String collection_id;

        public String getCollection_id() {
            return collection_id;
        }
    }
}
