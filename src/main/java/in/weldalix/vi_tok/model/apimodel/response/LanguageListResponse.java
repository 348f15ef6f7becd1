/*
 * Models a reply whose data is a plain list of languages instead of a paged block. Each DataBean
 * is Parcelable, so an entry can be written into an Android Parcel and rebuilt from it. The Parcel
 * constructor must read the three strings in the same order that writeToParcel writes them.
 */
package in.weldalix.vi_tok.model.apimodel.response;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class LanguageListResponse {

    private int code;
    private String status;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Parcelable {

        /**
         * Android uses this static CREATOR to rebuild single entries and arrays when unparcelling.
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

        private String _id;
        private String englishName;
        private String orignalName;

        public DataBean() {
        }

        /**
         * Reads _id, englishName, then orignalName. Changing this order without changing
         * writeToParcel to match would swap field values.
         */
        protected DataBean(Parcel in) {
            _id = in.readString();
            englishName = in.readString();
            orignalName = in.readString();
        }

        public String get_id() {
            return _id;
        }

        public String getEnglishName() {
            return englishName;
        }

        public String getOrignalName() {
            return orignalName;
        }

        /**
         * Returning 0 means the parcel carries no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(_id);
            dest.writeString(englishName);
            dest.writeString(orignalName);
        }
    }
}
