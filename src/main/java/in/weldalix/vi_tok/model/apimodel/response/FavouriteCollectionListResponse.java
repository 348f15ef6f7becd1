/*
 * Models a paged reply of favourite collections, with code, status and message at the top and page
 * numbers plus a collection list under data. Collection is declared beside DataBean rather than
 * inside it. It is the only type here with a writable field.
 */
package in.weldalix.vi_tok.model.apimodel.response;

import java.util.List;

public class FavouriteCollectionListResponse {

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
        private List<Collection> collectionList;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getLastPage() {
            return lastPage;
        }

        public List<Collection> getCollectionList() {
            return collectionList;
        }
    }

    public static class Collection {

        private String id;
        private String collectionName;
        private String collectionThumbnail;
        /**
         * Local selection flag that defaults to false. setSelected can flip it, so a caller can
         * mark entries after the reply arrives.
         */
        private boolean isSelected;

        public String getId() {
            return id;
        }

        public String getCollectionName() {
            return collectionName;
        }

        public String getCollectionThumbnail() {
            return collectionThumbnail;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }
    }
}
