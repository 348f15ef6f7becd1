/*
 * Holds the reply to an OTP validation call: an envelope with code, status and message, plus a
 * DataBean with the user's identity and preference fields. Both classes only store values through
 * setters and return them through getters, with ints defaulting to 0 and references to null until
 * set.
 */
package in.weldalix.vi_tok.model.apimodel.response;

public class ValidateOTPResponse {

    private int code;
    /**
     * Null until setData is called, so callers should check it before reading any user field.
     */
    private DataBean data;
    private String message;
    private String status;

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
     * Account and preference data returned after validation. getUpdateOnWhatsapp is an int here
     * but a String in the profile response, so values copied between the two need conversion.
     */
    public static class DataBean {

        /**
         * checkedContentPolicy, getUpdateOnWhatsapp and isChannelPermissionEnable are int flags
         * kept as given; nothing here restricts them to 0 or 1.
         */
        private int checkedContentPolicy;
        private int getUpdateOnWhatsapp;
        private int isChannelPermissionEnable;
        private String likeContentPrivacy;
        private String name;
        /**
         * A free-form String; no language codes are checked here.
         */
        private String preferencesLanguage;
        private String profilePhoto;
        private String userCode;
        private String userName;

        public int getCheckedContentPolicy() {
            return checkedContentPolicy;
        }

        /**
         * Named after the field getUpdateOnWhatsapp, so the getter carries a doubled get prefix.
         */
        public int getGetUpdateOnWhatsapp() {
            return getUpdateOnWhatsapp;
        }

        public int getIsChannelPermissionEnable() {
            return isChannelPermissionEnable;
        }

        public String getLikeContentPrivacy() {
            return likeContentPrivacy;
        }

        public String getName() {
            return name;
        }

        public String getPreferencesLanguage() {
            return preferencesLanguage;
        }

        public String getProfilePhoto() {
            return profilePhoto;
        }

        public String getUserCode() {
            return userCode;
        }

        public String getUserName() {
            return userName;
        }

        public void setCheckedContentPolicy(int checkedContentPolicy) {
            this.checkedContentPolicy = checkedContentPolicy;
        }

        public void setGetUpdateOnWhatsapp(int getUpdateOnWhatsapp) {
            this.getUpdateOnWhatsapp = getUpdateOnWhatsapp;
        }

        public void setIsChannelPermissionEnable(int isChannelPermissionEnable) {
            this.isChannelPermissionEnable = isChannelPermissionEnable;
        }

        public void setLikeContentPrivacy(String likeContentPrivacy) {
            this.likeContentPrivacy = likeContentPrivacy;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPreferencesLanguage(String preferencesLanguage) {
            this.preferencesLanguage = preferencesLanguage;
        }

        public void setProfilePhoto(String profilePhoto) {
            this.profilePhoto = profilePhoto;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
