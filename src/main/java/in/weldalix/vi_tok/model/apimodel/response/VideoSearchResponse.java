/*
 * Carries a paged list of video search results that can be passed between Android components as a
 * Parcel. The envelope writes code, status, message and then its DataBean. DataBean writes its
 * four page counters, its ContentListBean list and its header message. Each Parcel constructor
 * reads these back in exactly that order, so writeToParcel and the constructor must always be
 * changed together. The CREATOR fields are what Parcel uses to rebuild each class.
 */
package in.weldalix.vi_tok.model.apimodel.response;

import android.os.Parcel;
import android.os.Parcelable;

import in.weldalix.vi_tok.model.apimodel.ContentListBean;

import java.util.List;

public class VideoSearchResponse implements Parcelable {

    private int code;
    private DataBean data;
    private String status;
    private String message;

    /**
     * This is the only constructor declared, so Java supplies no no-argument one. The reads mirror
     * writeToParcel's order of int, String, String, Parcelable, and any mismatch would shift every
     * later value.
     */
    protected VideoSearchResponse(Parcel in) {
        code = in.readInt();
        status = in.readString();
        message = in.readString();
        // The DataBean class loader lets Parcel find the nested class; a null data written by
        // writeParcelable comes back as null.
        data = in.readParcelable(DataBean.class.getClassLoader());
    }

    public static final Creator<VideoSearchResponse> CREATOR = new Creator<VideoSearchResponse>() {
        @Override
        public VideoSearchResponse createFromParcel(Parcel in) {
            return new VideoSearchResponse(in);
        }

        @Override
        public VideoSearchResponse[] newArray(int size) {
            return new VideoSearchResponse[size];
        }
    };

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns 0 because neither class holds file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(status);
        dest.writeString(message);
        // flags is passed on so the nested DataBean is written under the same conditions as its
        // parent.
        dest.writeParcelable(data, flags);
    }

    public static class DataBean implements Parcelable {

        private int currentPage;
        private String headerMessage;
        private int totalRecords;
        private int lastPage;
        private int perPage;
        private List<ContentListBean> contentList;

        /**
         * Parcel order differs from the field declaration order: currentPage, lastPage, perPage,
         * totalRecords, then the list and headerMessage, matching DataBean.writeToParcel.
         */
        protected DataBean(Parcel in) {
            currentPage = in.readInt();
            lastPage = in.readInt();
            perPage = in.readInt();
            totalRecords = in.readInt();
            // Rebuilds the list with ContentListBean.CREATOR; a null list written by
            // writeTypedList reads back as null, not as an empty list.
            contentList = in.createTypedArrayList(ContentListBean.CREATOR);
            headerMessage = in.readString();
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public int getCurrentPage() {
            return currentPage;
        }

        public String getHeaderMessage() {
            return headerMessage;
        }

        public int getTotalRecords() {
            return totalRecords;
        }

        public int getLastPage() {
            return lastPage;
        }

        public int getPerPage() {
            return perPage;
        }

        public List<ContentListBean> getContentList() {
            return contentList;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public void setHeaderMessage(String headerMessage) {
            this.headerMessage = headerMessage;
        }

        public void setTotalRecords(int totalRecords) {
            this.totalRecords = totalRecords;
        }

        public void setLastPage(int lastPage) {
            this.lastPage = lastPage;
        }

        public void setPerPage(int perPage) {
            this.perPage = perPage;
        }

        public void setContentList(List<ContentListBean> contentList) {
            this.contentList = contentList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(currentPage);
            dest.writeInt(lastPage);
            dest.writeInt(perPage);
            dest.writeInt(totalRecords);
            // Each ContentListBean is written by its own writeToParcel, so that class's read and
            // write order must also agree for this list to survive.
            dest.writeTypedList(contentList);
            dest.writeString(headerMessage);
        }
    }
}
