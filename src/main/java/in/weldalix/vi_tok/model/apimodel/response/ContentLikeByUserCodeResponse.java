/*
 * Models a paged response as a status envelope of code, status and message around a DataBean,
 * which holds page numbers, a record total, two text fields and a list of ContentListBean items.
 * The accessors only read and write fields. Any check of code or status, and any paging decision,
 * is left to callers.
 */
package in.weldalix.vi_tok.model.apimodel.response;

import in.weldalix.vi_tok.model.apimodel.ContentListBean;

import java.util.List;

public class ContentLikeByUserCodeResponse {

    private int code;
    private String status;
    private String message;
    /**
     * data is null until setData is called, so getData().getContentList() throws
     * NullPointerException on an envelope that carries no data.
     */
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

    public void setCode(int code) {
        this.code = code;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The paging values are primitive ints, so a value that was never set reads as 0 rather than
     * null and cannot be told apart from a real 0.
     */
    public static class DataBean {

        private int currentPage;
        private int lastPage;
        private int perPage;
        private String text;
        private String headerText;
        private int totalRecords;
        private List<ContentListBean> contentList;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getLastPage() {
            return lastPage;
        }

        public int getPerPage() {
            return perPage;
        }

        public String getText() {
            return text;
        }

        public String getHeaderText() {
            return headerText;
        }

        public int getTotalRecords() {
            return totalRecords;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public void setLastPage(int lastPage) {
            this.lastPage = lastPage;
        }

        public void setPerPage(int perPage) {
            this.perPage = perPage;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setHeaderText(String headerText) {
            this.headerText = headerText;
        }

        public void setTotalRecords(int totalRecords) {
            this.totalRecords = totalRecords;
        }

        /**
         * Returns the held list itself, not a copy. It is null until setContentList is called, so
         * callers must test for null before iterating.
         */
        public List<ContentListBean> getContentList() {
            return contentList;
        }

        public void setContentList(List<ContentListBean> contentList) {
            this.contentList = contentList;
        }
    }
}
