/*
 * Models a user registration reply, with code, status and message plus a data block holding the
 * user's code, names, photo, mobile number, preferred language and two int settings. Everything is
 * read-only, and a missing data block comes back as null.
 */
package in.weldalix.vi_tok.model.apimodel.response;

public class RegisterUserResponse {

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

        private String userCode;
        private String userName;
        private String name;
        private String profilePhoto;
        private String mobileNo;
        private String preferencesLanguage;
        /**
         * Both int settings default to 0 when the reply omits them, so an absent value and a zero
         * look the same to callers.
         */
        private int likeContentPrivacy;
        private int isChannelPermissionEnable;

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

        public String getMobileNo() {
            return mobileNo;
        }

        public String getPreferencesLanguage() {
            return preferencesLanguage;
        }

        public int getLikeContentPrivacy() {
            return likeContentPrivacy;
        }

        public int getIsChannelPermissionEnable() {
            return isChannelPermissionEnable;
        }
    }
}
