/*
 * Read-only envelope for a single content item: DataBean holds one ContentListBean under the field
 * contentList, not a list, and getData is null when no payload was filled.
 */
package in.weldalix.vi_tok.model.apimodel.response;

import in.weldalix.vi_tok.model.apimodel.ContentListBean;

public class ContentDetailResponse {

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

        /**
         * A single bean despite the plural-style name.
         */
        private ContentListBean contentList;

        public ContentListBean getContentList() {
            return contentList;
        }
    }
}
