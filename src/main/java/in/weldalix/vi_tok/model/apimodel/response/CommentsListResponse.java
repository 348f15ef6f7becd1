/*
 * Read-only envelope for one page of comments: DataBean gives the current and last page numbers, a
 * list of CommentListBean items and a total record count.
 */
package in.weldalix.vi_tok.model.apimodel.response;

import in.weldalix.vi_tok.model.apimodel.CommentListBean;
import java.util.List;

public class CommentsListResponse {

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
        private List<CommentListBean> commentList;
        /**
         * Held as a String here, whereas ContentByUserCodeResponse keeps totalRecords as an int,
         * so it needs parsing before any arithmetic.
         */
        private String totalRecords;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getLastPage() {
            return lastPage;
        }

        public List<CommentListBean> getCommentList() {
            return commentList;
        }

        public String getTotalRecords() {
            return totalRecords;
        }
    }
}
