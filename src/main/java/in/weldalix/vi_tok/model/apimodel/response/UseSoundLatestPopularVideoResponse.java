/*
 * Gson-mapped response for a page of videos tied to a sound. The outer code, message and status
 * wrap a DataBean with paging counts as Integer, an audio-used count as text and a list of
 * ContentListBean items. Every field takes its JSON key from its SerializedName annotation.
 */
package in.weldalix.vi_tok.model.apimodel.response;

import in.weldalix.vi_tok.model.apimodel.ContentListBean;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class UseSoundLatestPopularVideoResponse {

    /**
     * An Integer, so it is null when the key is absent. Check for null before unboxing or
     * comparing it with an int.
     */
    @SerializedName("code")
    private Integer code;
    @SerializedName("data")
    private DataBean data;
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private String status;

    public Integer getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class DataBean {

        /**
         * A String rather than a number, so parse it before any arithmetic.
         */
        @SerializedName("audioUsedCount")
        private String audioUsedCount;
        /**
         * The paging values are Integer, so each is null rather than 0 when its key is missing.
         * For example, a response with only currentPage leaves lastPage null, and the comparison
         * lastPage > currentPage would throw on unboxing.
         */
        @SerializedName("currentPage")
        private Integer currentPage;
        @SerializedName("lastPage")
        private Integer lastPage;
        @SerializedName("perPage")
        private Integer perPage;
        @SerializedName("totalRecords")
        private Integer totalRecords;

        public String getAudioUsedCount() {
            return audioUsedCount;
        }

        /**
         * Returns the contentList field declared just below, which is null if the key was absent.
         */
        public List<ContentListBean> getContentList() {
            return contentList;
        }

        /**
         * Placing this declaration among the methods does not change which key Gson binds; the
         * annotation decides that.
         */
        @SerializedName("contentList")
        private List<ContentListBean> contentList;

        public Integer getCurrentPage() {
            return currentPage;
        }

        public Integer getLastPage() {
            return lastPage;
        }

        public Integer getPerPage() {
            return perPage;
        }

        public Integer getTotalRecords() {
            return totalRecords;
        }

        public void setAudioUsedCount(String audioUsedCount) {
            this.audioUsedCount = audioUsedCount;
        }

        public void setContentList(List<ContentListBean> contentList) {
            this.contentList = contentList;
        }

        public void setCurrentPage(Integer currentPage) {
            this.currentPage = currentPage;
        }

        public void setLastPage(Integer lastPage) {
            this.lastPage = lastPage;
        }

        public void setPerPage(Integer perPage) {
            this.perPage = perPage;
        }

        public void setTotalRecords(Integer totalRecords) {
            this.totalRecords = totalRecords;
        }

    }
}
