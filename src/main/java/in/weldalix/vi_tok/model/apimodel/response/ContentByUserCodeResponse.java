/*
 * Read-only envelope for one page of a user's content: DataBean gives the current and last page,
 * the total record count as an int, and a list of ContentListBean items.
 */
package in.weldalix.vi_tok.model.apimodel.response;

import in.weldalix.vi_tok.model.apimodel.ContentListBean;
import java.util.List;

public class ContentByUserCodeResponse {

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

        private int currentPage;
        private int lastPage;
        /**
         * An int here, so an absent total reads as 0; CommentsListResponse keeps its total as a
         * String.
         */
        private int totalRecords;
        private List<ContentListBean> contentList;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getLastPage() {
            return lastPage;
        }

        public int getTotalRecords() {
            return totalRecords;
        }

        public List<ContentListBean> getContentList() {
            return contentList;
        }
    }
}
