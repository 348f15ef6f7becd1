/*
 * Models a paged hashtag content reply. Besides the page numbers and ContentListBean items under
 * data, it carries a hashTagDetails block with the tag's use count, description, thumbnail,
 * challenge type and a visibility flag. All values are read-only here.
 */
package in.weldalix.vi_tok.model.apimodel.response;

import in.weldalix.vi_tok.model.apimodel.ContentListBean;
import java.util.List;

public class PopularVideoHashTagResponse {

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
        private List<ContentListBean> contentList;
        /**
         * Null when the reply omits the block, so callers must check it before reading details.
         */
        private HashTagDetailsBean hashTagDetails;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getLastPage() {
            return lastPage;
        }

        public List<ContentListBean> getContentList() {
            return contentList;
        }

        public HashTagDetailsBean getHashTagDetails() {
            return hashTagDetails;
        }

        public static class HashTagDetailsBean {

            /**
             * A String rather than a number, so it can be shown as given or parsed before use.
             */
            private String usedCount;
            private String description;
            private String thumbnailURL;
            private String challengeType;
            /**
             * An int flag that is 0 if absent. This code does not limit it to 0 or 1.
             */
            private int isVisibleCount;

            public String getUsedCount() {
                return usedCount;
            }

            public String getDescription() {
                return description;
            }

            public String getThumbnailURL() {
                return thumbnailURL;
            }

            public String getChallengeType() {
                return challengeType;
            }

            public int getIsVisibleCount() {
                return isVisibleCount;
            }
        }
    }
}
