/*
 * Models a paged collection search result: an outer code, status and message wrap a DataBean that
 * holds page numbers, a record count, a header message and a list of Collection items. Only
 * Collection can be written to and rebuilt from an Android Parcel, so it alone can travel in an
 * Intent or Bundle. Its Parcel constructor and writeToParcel must keep one field order. Fields are
 * read through getters, and viewedCount is the only one with a setter.
 */
package in.weldalix.vi_tok.model.apimodel.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class SearchCollectionResponse {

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

    /**
     * Page data; each field stays at its default, 0 or null, when nothing sets it.
     */
    public static class DataBean {

        private int currentPage;
        private int lastPage;
        private int totalRecords;
        private String headerMessage;
        private List<Collection> collectionList;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getLastPage() {
            return lastPage;
        }

        public int getTotalRecords() {
            return totalRecords;
        }

        public String getHeaderMessage() {
            return headerMessage;
        }

        public List<Collection> getCollectionList() {
            return collectionList;
        }
    }

    public static class Collection implements Parcelable {

        public static final Creator<Collection> CREATOR = new Creator<Collection>() {
            @Override
            public Collection createFromParcel(Parcel in) {
                return new Collection(in);
            }

            @Override
            public Collection[] newArray(int size) {
                return new Collection[size];
            }
        };

        @SerializedName("_id")
        private String id;
        private String userCode;
        @SerializedName("collection_name")
        private String collectionName;
        private String thumbnail;
        @SerializedName("viewed_count")
        private int viewedCount;
        @SerializedName("collection_content_count")
        private int collectionContentCount;

        public Collection() {
        }

        /**
         * Reads in the order writeToParcel writes, four strings then two ints; changing one side
         * alone shifts every later field.
         */
        protected Collection(Parcel in) {
            id = in.readString();
            userCode = in.readString();
            collectionName = in.readString();
            thumbnail = in.readString();
            viewedCount = in.readInt();
            collectionContentCount = in.readInt();
        }

        public String getId() {
            return id;
        }

        public String getUserCode() {
            return userCode;
        }

        public String getCollectionName() {
            return collectionName;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public int getViewedCount() {
            return viewedCount;
        }

        public int getCollectionContentCount() {
            return collectionContentCount;
        }

        /**
         * The one mutable field, so viewedCount can be changed in place after parsing or
         * unparcelling.
         */
        public void setViewedCount(int viewedCount) {
            this.viewedCount = viewedCount;
        }

        @Override
        public int describeContents() {
            // 0: the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(userCode);
            dest.writeString(collectionName);
            dest.writeString(thumbnail);
            dest.writeInt(viewedCount);
            dest.writeInt(collectionContentCount);
        }
    }
}
