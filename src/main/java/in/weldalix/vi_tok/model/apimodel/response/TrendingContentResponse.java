/*
 * Carries one page of trending content between Android components as a Parcelable. The outer
 * object writes code, status and message, then hands its DataBean to writeParcelable. DataBean in
 * turn flattens four paging ints, a typed list of ContentListBean, a trending token, the remaining
 * pages and three strings. Each protected Parcel constructor reads back exactly the sequence its
 * writeToParcel produced, and the CREATOR fields are how Parcel rebuilds both types.
 */
package in.weldalix.vi_tok.model.apimodel.response;

import android.os.Parcel;
import android.os.Parcelable;

import in.weldalix.vi_tok.model.apimodel.ContentListBean;

import java.util.List;

public class TrendingContentResponse implements Parcelable {

    private int code;
    private String status;
    private String message;
    private DataBean data;

    /**
     * A no-argument constructor, so an instance can be built and filled through setters outside of
     * parceling.
     */
    public TrendingContentResponse() {
    }

    /**
     * Reads in the same order writeToParcel writes: code, status, message, then data. Swapping any
     * two reads shifts every later value onto the wrong field.
     */
    protected TrendingContentResponse(Parcel in) {
        code = in.readInt();
        status = in.readString();
        message = in.readString();
        // The DataBean class loader lets Parcel find DataBean.CREATOR from the class name that
        // writeParcelable stored. A null data field is written as a null entry and reads back as
        // null.
        data = in.readParcelable(DataBean.class.getClassLoader());
    }

    /**
     * Parcel finds this public static field by the name CREATOR when rebuilding instances, and
     * newArray serves reads of typed arrays.
     */
    public static final Creator<TrendingContentResponse> CREATOR = new Creator<TrendingContentResponse>() {
        @Override
        public TrendingContentResponse createFromParcel(Parcel in) {
            return new TrendingContentResponse(in);
        }

        @Override
        public TrendingContentResponse[] newArray(int size) {
            return new TrendingContentResponse[size];
        }
    };

    public int getCode() {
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

    public void setCode(int code) {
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

    /**
     * Returning 0 declares that the parceled content holds no file descriptors.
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
        // Passing flags through lets the nested DataBean see the same write flags as its parent.
        dest.writeParcelable(data, flags);
    }

    public static class DataBean implements Parcelable {


        /**
         * Used by readParcelable in the outer constructor to rebuild the nested data block.
         */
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

        private int currentPage;
        private int lastPage;
        private int perPage;
        private int totalRecords;
        private String bucketInfo;
        private List<ContentListBean> contentList;
        private String trendingToken;
        /**
         * remainingPages, languageId and languageName have getters but no setters; in this code
         * only the Parcel constructor assigns them.
         */
        private int remainingPages;

        private String languageId;
        private String languageName;

        /**
         * The order matches writeToParcel: four page ints, contentList, trendingToken,
         * remainingPages, then bucketInfo, languageId and languageName. A new field must go at
         * the same position on both sides.
         */
        protected DataBean(Parcel in) {
            currentPage = in.readInt();
            lastPage = in.readInt();
            perPage = in.readInt();
            totalRecords = in.readInt();
            // Returns null when writeTypedList was given a null list, so a null contentList
            // survives the round trip as null, not as an empty list.
            contentList = in.createTypedArrayList(ContentListBean.CREATOR);
            trendingToken = in.readString();
            remainingPages = in.readInt();
            bucketInfo = in.readString();
            languageId = in.readString();
            languageName = in.readString();
        }

        public String getBucketInfo() {
            return bucketInfo;
        }

        public List<ContentListBean> getContentList() {
            return contentList;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public String getLanguageId() {
            return languageId;
        }

        public String getLanguageName() {
            return languageName;
        }

        public int getLastPage() {
            return lastPage;
        }

        public int getPerPage() {
            return perPage;
        }

        public int getRemainingPages() {
            return remainingPages;
        }

        public int getTotalRecords() {
            return totalRecords;
        }

        public String getTrendingToken() {
            return trendingToken;
        }

        public void setBucketInfo(String bucketInfo) {
            this.bucketInfo = bucketInfo;
        }

        public void setContentList(List<ContentListBean> contentList) {
            this.contentList = contentList;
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

        public void setTrendingToken(String trendingToken) {
            this.trendingToken = trendingToken;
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
            // Writes the list size first, or -1 for a null list, then each element through
            // ContentListBean's own writeToParcel.
            dest.writeTypedList(contentList);
            dest.writeString(trendingToken);
            dest.writeInt(remainingPages);
            dest.writeString(bucketInfo);
            dest.writeString(languageId);
            dest.writeString(languageName);
        }
    }


}
