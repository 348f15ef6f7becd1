/*
 * Models a paged reply that lists sound categories. The top level carries code, status and
 * message, and data holds the page numbers plus the category entries. Every getter returns its
 * field as stored, so a missing data block or list reaches the caller as null.
 */
package in.weldalix.vi_tok.model.apimodel.response;

import java.util.List;

public class DiscoverSoundCategoryResponse {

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
         * Returned by reference, not copied, so a caller's edits change this response.
         */
        private List<CategoryListBean> categoryList;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getLastPage() {
            return lastPage;
        }

        public List<CategoryListBean> getCategoryList() {
            return categoryList;
        }

        public static class CategoryListBean {

            private String _id;
            private String categoryName;
            private String thumbnailURL;

            public String get_id() {
                return _id;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public String getThumbnailURL() {
                return thumbnailURL;
            }
        }
    }
}
