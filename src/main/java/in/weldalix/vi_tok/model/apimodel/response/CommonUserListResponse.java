/*
 * Read-only envelope for one page of users, where only the innermost UserListBean is Parcelable;
 * the envelope and DataBean are not, so single entries or lists of them can be passed in a parcel,
 * but not the whole page. Each entry also carries an isselected flag that can be changed and is
 * parcelled with the rest.
 */
package in.weldalix.vi_tok.model.apimodel.response;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class CommonUserListResponse {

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
         * Null when absent; the list returned by getUserList is the held list, so toggling
         * isselected on its entries changes this response.
         */
        private List<UserListBean> userList;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getLastPage() {
            return lastPage;
        }

        public List<UserListBean> getUserList() {
            return userList;
        }

        public static class UserListBean implements Parcelable {

            /**
             * Rebuilds an entry through the protected Parcel constructor below; the field must
             * stay public static and named CREATOR for the parcel system to find it.
             */
            public static final Creator<UserListBean> CREATOR = new Creator<UserListBean>() {
                @Override
                public UserListBean createFromParcel(Parcel in) {
                    return new UserListBean(in);
                }

                @Override
                public UserListBean[] newArray(int size) {
                    return new UserListBean[size];
                }
            };

            private String userCode;
            private String userName;
            private String name;
            private String profilePhoto;
            private String isPremium;
            /**
             * Has a setter, so it can be changed after filling, and defaults to false when absent.
             */
            private boolean isselected;

            public UserListBean() {
            }

            /**
             * Reads userCode, userName, name, profilePhoto, isPremium, then the selection byte,
             * the same order as writeToParcel; any mismatch shifts every later read.
             */
            protected UserListBean(Parcel in) {
                userCode = in.readString();
                userName = in.readString();
                name = in.readString();
                profilePhoto = in.readString();
                isPremium = in.readString();
                // A Parcel stores the boolean as a byte, so any nonzero byte reads back as true.
                isselected = in.readByte() != 0;
            }

            public String getUserCode() {
                return userCode;
            }

            public String getUserName() {
                return userName;
            }

            public String getName() {
                return name;
            }

            public String getProfilePhoto() {
                return profilePhoto;
            }

            public String getIsPremium() {
                return isPremium;
            }

            /**
             * The is-prefixed getter keeps the field name as is, giving isIsselected.
             */
            public boolean isIsselected() {
                return isselected;
            }

            public void setIsselected(boolean isselected) {
                this.isselected = isselected;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(userCode);
                dest.writeString(userName);
                dest.writeString(name);
                dest.writeString(profilePhoto);
                dest.writeString(isPremium);
                // Writes 1 for true and 0 for false, which the readByte check in the constructor
                // turns back into the boolean.
                dest.writeByte((byte) (isselected ? 1 : 0));
            }
        }
    }
}
