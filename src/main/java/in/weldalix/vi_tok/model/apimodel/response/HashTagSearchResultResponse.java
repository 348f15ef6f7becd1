/*
 * Models a hashtag search result as a code, status and message envelope around DataBeanX.
 * DataBeanX holds page numbers, a total, a header message and a list of DataBean rows, one per
 * hashtag. The rows sit two levels down and are reached as response.getData().getData(); either
 * call returns null while its field is unset. The classes carry no parceling or annotations, and
 * the accessors only read and write fields.
 */
package in.weldalix.vi_tok.model.apimodel.response;

import java.util.List;

public class HashTagSearchResultResponse {

    private int code;
    private String status;
    private String message;
    /**
     * Holds the page wrapper, not the rows. The rows are one more getData() call further down.
     */
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBeanX getData() {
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

    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * Named DataBeanX so it does not clash with its own nested DataBean. Its paging values are
     * ints that read 0 when never set.
     */
    public static class DataBeanX {

        private int currentPage;
        private int lastPage;
        private int perPage;
        private int totalRecords;
        private String headerMessage;
        /**
         * This list field is also called data, like the outer field of type DataBeanX, so the two
         * getData() calls return different types: DataBeanX first, then List<DataBean>.
         */
        private List<DataBean> data;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getLastPage() {
            return lastPage;
        }

        public int getPerPage() {
            return perPage;
        }

        public int getTotalRecords() {
            return totalRecords;
        }

        public String getHeaderMessage() {
            return headerMessage;
        }

        public List<DataBean> getData() {
            return data;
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

        public void setTotalRecords(int totalRecords) {
            this.totalRecords = totalRecords;
        }

        public void setHeaderMessage(String headerMessage) {
            this.headerMessage = headerMessage;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * Describes one hashtag row. Its full name is
         * HashTagSearchResultResponse.DataBeanX.DataBean, which is separate from the DataBean
         * classes in the other response models, so imports must name the right one.
         */
        public static class DataBean {

            private String _id;
            private String clickActionType;
            private String hashTagName;
            private String challengeType;
            private String thumbnailURL;
            private String reDirectionalUrl;
            /**
             * status, isTrending and isVisibleCount are primitive ints, so an absent value is 0.
             * isTrending is a number, not a boolean, and is tested by comparing it with an int.
             */
            private int status;
            private int isTrending;
            private int isVisibleCount;
            /**
             * Both timestamps are raw strings, and nothing here parses them or applies a time
             * zone.
             */
            private String updated_at;
            private String created_at;
            /**
             * usedCount is held as a String, unlike the int fields above. It must be parsed before
             * any arithmetic, and Integer.parseInt throws NumberFormatException on null or
             * non-numeric text.
             */
            private String usedCount;

            /**
             * The accessors keep the underscores of their fields, so the getter for _id is
             * get_id(), and the timestamps use getUpdated_at() and getCreated_at().
             */
            public String get_id() {
                return _id;
            }

            public String getClickActionType() {
                return clickActionType;
            }

            public String getHashTagName() {
                return hashTagName;
            }

            public String getChallengeType() {
                return challengeType;
            }

            public String getThumbnailURL() {
                return thumbnailURL;
            }

            public String getReDirectionalUrl() {
                return reDirectionalUrl;
            }

            public int getStatus() {
                return status;
            }

            public int getIsTrending() {
                return isTrending;
            }

            public int getIsVisibleCount() {
                return isVisibleCount;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getUsedCount() {
                return usedCount;
            }

            public void set_id(String _id) {
                this._id = _id;
            }

            public void setClickActionType(String clickActionType) {
                this.clickActionType = clickActionType;
            }

            public void setHashTagName(String hashTagName) {
                this.hashTagName = hashTagName;
            }

            public void setChallengeType(String challengeType) {
                this.challengeType = challengeType;
            }

            public void setThumbnailURL(String thumbnailURL) {
                this.thumbnailURL = thumbnailURL;
            }

            public void setReDirectionalUrl(String reDirectionalUrl) {
                this.reDirectionalUrl = reDirectionalUrl;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setIsTrending(int isTrending) {
                this.isTrending = isTrending;
            }

            public void setIsVisibleCount(int isVisibleCount) {
                this.isVisibleCount = isVisibleCount;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setUsedCount(String usedCount) {
                this.usedCount = usedCount;
            }
        }
    }
}
