/*
 * Carries a paged list of ContentListBean items inside a code, status and message envelope, and
 * can be written to and rebuilt from an Android Parcel. writeToParcel writes the envelope fields
 * and then the nested DataBean, which writes its five ints followed by the typed list. Each Parcel
 * constructor reads the values back in exactly that order, so the write and read sides have to
 * change together. Android rebuilds objects through the static CREATOR fields, which delegate to
 * the protected constructors.
 */
package in.weldalix.vi_tok.model.apimodel.response;

import android.os.Parcel;
import android.os.Parcelable;

import in.weldalix.vi_tok.model.apimodel.ContentListBean;

import java.util.List;

public class FollowingContentResponse implements Parcelable
{

    /**
     * Reads in exactly the order writeToParcel writes: one int, two strings, then the nested
     * DataBean. Reordering one side without the other shifts every later read.
     */
    protected FollowingContentResponse(Parcel in)
    {
        code = in.readInt();
        status = in.readString();
        message = in.readString();
        // Passes DataBean's class loader so the nested Parcelable class can be found while
        // unparcelling. A null data written by writeParcelable comes back as null.
        data = in.readParcelable(DataBean.class.getClassLoader());
    }

    /**
     * CREATOR is the static field Android looks up to rebuild this type from a Parcel. It only
     * delegates to the protected constructor.
     */
    public static final Creator<FollowingContentResponse> CREATOR = new Creator<FollowingContentResponse>()
    {
        @Override
        public FollowingContentResponse createFromParcel(Parcel in)
        {
            return new FollowingContentResponse(in);
        }

        @Override
        public FollowingContentResponse[] newArray(int size)
        {
            return new FollowingContentResponse[size];
        }
    };

    public int getCode()
    {
        return code;
    }

    public String getStatus()
    {
        return status;
    }

    public String getMessage()
    {
        return message;
    }

    public DataBean getData()
    {
        return data;
    }

    public void setCode(int code)
    {
        this.code = code;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setData(DataBean data)
    {
        this.data = data;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeInt(code);
        parcel.writeString(status);
        parcel.writeString(message);
        // Hands the same flags on to the nested DataBean, which writes its own fields after the
        // three envelope values.
        parcel.writeParcelable(data, i);
    }

    private int code;
    private String status;
    private String message;
    private DataBean data;

    /**
     * Holds the page numbers, total and content list, and parcels itself so the outer response can
     * nest it with writeParcelable.
     */
    public static class DataBean implements Parcelable
    {

        private int newFollowingData;
        private int perPage;
        private int currentPage;
        private int totalRecords;
        private int lastPage;
        private List<ContentListBean> contentList;

        /**
         * Reads five ints and then the list, matching writeToParcel field for field. The list is
         * rebuilt with ContentListBean.CREATOR, so each element must have been written by
         * writeTypedList.
         */
        protected DataBean(Parcel in)
        {
            newFollowingData = in.readInt();
            perPage = in.readInt();
            currentPage = in.readInt();
            totalRecords = in.readInt();
            lastPage = in.readInt();
            contentList = in.createTypedArrayList(ContentListBean.CREATOR);
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>()
        {
            @Override
            public DataBean createFromParcel(Parcel in)
            {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size)
            {
                return new DataBean[size];
            }
        };

        public int getNewFollowingData()
        {
            return newFollowingData;
        }

        public int getPerPage()
        {
            return perPage;
        }

        public int getCurrentPage()
        {
            return currentPage;
        }

        public int getTotalRecords()
        {
            return totalRecords;
        }

        public int getLastPage()
        {
            return lastPage;
        }

        public List<ContentListBean> getContentList()
        {
            return contentList;
        }

        public void setNewFollowingData(int newFollowingData)
        {
            this.newFollowingData = newFollowingData;
        }

        public void setPerPage(int perPage)
        {
            this.perPage = perPage;
        }

        public void setCurrentPage(int currentPage)
        {
            this.currentPage = currentPage;
        }

        public void setTotalRecords(int totalRecords)
        {
            this.totalRecords = totalRecords;
        }

        public void setLastPage(int lastPage)
        {
            this.lastPage = lastPage;
        }

        public void setContentList(List<ContentListBean> contentList)
        {
            this.contentList = contentList;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeInt(newFollowingData);
            dest.writeInt(perPage);
            dest.writeInt(currentPage);
            dest.writeInt(totalRecords);
            dest.writeInt(lastPage);
            // writeTypedList records a null list with its own marker, so createTypedArrayList on
            // the reading side returns null for it, not an empty list.
            dest.writeTypedList(contentList);
        }
    }
}
