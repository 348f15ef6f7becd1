/*
 * Holds one user's profile as a response envelope: a numeric code, a status and message string,
 * and a nested DataBean with the profile fields. Both classes are plain mutable holders: every
 * getter returns the stored field as is and every setter overwrites it, with no validation,
 * copying or derived values. Until a setter runs, int fields read 0 and String and DataBean fields
 * read null. Callers must therefore check getData() for null before reading any profile field.
 */
package in.weldalix.vi_tok.model.apimodel.response;

public class UserProfileDetailsResponse {

    /**
     * Numeric result code kept alongside the textual status; neither is checked against the other
     * here.
     */
    private int code;
    /**
     * Null until setData is called; the profile fields live only inside this object, not on the
     * envelope.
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
     * Per-user profile values: counts are kept as Strings, most flags as ints, and isPremium as a
     * String, so callers must parse or compare each one by the type shown.
     */
    public static class DataBean {

        private String emailId;
        private String facebookId;
        private String fbUserName;
        /**
         * Stored as received; nothing in this class limits it to any set of values.
         */
        private int followStatus;
        /**
         * The follower, following, like, uploaded-video and liked-video counts are all Strings, so
         * summing or comparing them numerically needs parsing, and the caller must handle a null
         * or non-numeric value.
         */
        private String followersCount;
        private String followingCount;
        /**
         * Despite its name this is a data field, not an accessor, which is why its getter is named
         * getGetUpdateOnWhatsapp.
         */
        private String getUpdateOnWhatsapp;
        private String instaUserName;
        private String instagramId;
        private int isChannelPermissionEnable;
        /**
         * Two accessor pairs share this field: getEmailVerified and getIsEmailVerified return the
         * same value, and setEmailVerified and setIsEmailVerified both overwrite it, so whichever
         * setter ran last wins.
         */
        private int isEmailVerified;
        /**
         * Shared in the same way: getMobileVerified and getIsMobileVerified read it, and
         * setMobileVerified and setIsMobileVerified write it.
         */
        private int isMobileVerified;
        /**
         * A String here, unlike the int isPremium in the user search item, so the two cannot be
         * compared without conversion.
         */
        private String isPremium;
        /**
         * An int flag stored as given; no method here interprets its value.
         */
        private int isUserBlocked;
        private String countryCode;
        /**
         * A free-form String; no allowed values are enforced here.
         */
        private String likeContentPrivacy;
        private String likeCount;
        private String mobileNo;
        private String name;
        private String profilePhoto;
        private String uploadedVideos;
        private String userCode;
        /**
         * Kept as a String here, whereas the user search item holds userDetails as an untyped
         * Object.
         */
        private String userDetails;
        private String userName;
        private String userTag;
        private String likeVideoCount;

        /**
         * No method in this class assigns emailId or mobileNo; both read null unless they are
         * written without going through a setter.
         */
        public String getEmailId() {
            return emailId;
        }

        public int getEmailVerified() {
            return isEmailVerified;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public void setEmailVerified(int emailVerified) {
            isEmailVerified = emailVerified;
        }

        public String getFacebookId() {
            return facebookId;
        }

        public String getFbUserName() {
            return fbUserName;
        }

        public int getFollowStatus() {
            return followStatus;
        }

        public String getFollowersCount() {
            return followersCount;
        }

        public String getFollowingCount() {
            return followingCount;
        }

        public String getGetUpdateOnWhatsapp() {
            return getUpdateOnWhatsapp;
        }

        public String getInstaUserName() {
            return instaUserName;
        }

        public String getInstagramId() {
            return instagramId;
        }

        public int getIsChannelPermissionEnable() {
            return isChannelPermissionEnable;
        }

        public int getIsEmailVerified() {
            return isEmailVerified;
        }

        public int getIsMobileVerified() {
            return isMobileVerified;
        }

        public String getIsPremium() {
            return isPremium;
        }

        public int getIsUserBlocked() {
            return isUserBlocked;
        }

        public String getLikeContentPrivacy() {
            return likeContentPrivacy;
        }

        public String getLikeCount() {
            return likeCount;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public int getMobileVerified() {
            return isMobileVerified;
        }

        public String getName() {
            return name;
        }

        public String getProfilePhoto() {
            return profilePhoto;
        }

        public String getUploadedVideos() {
            return uploadedVideos;
        }

        public String getUserCode() {
            return userCode;
        }

        public String getUserDetails() {
            return userDetails;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserTag() {
            return userTag;
        }

        public String getLikeVideoCount() {
            return likeVideoCount;
        }

        public void setFacebookId(String facebookId) {
            this.facebookId = facebookId;
        }

        public void setFbUserName(String fbUserName) {
            this.fbUserName = fbUserName;
        }

        public void setFollowStatus(int followStatus) {
            this.followStatus = followStatus;
        }

        public void setFollowersCount(String followersCount) {
            this.followersCount = followersCount;
        }

        public void setFollowingCount(String followingCount) {
            this.followingCount = followingCount;
        }

        public void setGetUpdateOnWhatsapp(String getUpdateOnWhatsapp) {
            this.getUpdateOnWhatsapp = getUpdateOnWhatsapp;
        }

        public void setInstaUserName(String instaUserName) {
            this.instaUserName = instaUserName;
        }

        public void setInstagramId(String instagramId) {
            this.instagramId = instagramId;
        }

        public void setIsChannelPermissionEnable(int isChannelPermissionEnable) {
            this.isChannelPermissionEnable = isChannelPermissionEnable;
        }

        public void setIsEmailVerified(int isEmailVerified) {
            this.isEmailVerified = isEmailVerified;
        }

        public void setIsMobileVerified(int isMobileVerified) {
            this.isMobileVerified = isMobileVerified;
        }

        public void setIsPremium(String isPremium) {
            this.isPremium = isPremium;
        }

        public void setIsUserBlocked(int isUserBlocked) {
            this.isUserBlocked = isUserBlocked;
        }

        public void setLikeContentPrivacy(String likeContentPrivacy) {
            this.likeContentPrivacy = likeContentPrivacy;
        }

        public void setLikeCount(String likeCount) {
            this.likeCount = likeCount;
        }

        public void setLikeVideoCount(String likeVideoCount) {
            this.likeVideoCount = likeVideoCount;
        }

        public void setMobileVerified(int isMobileVerified) {
            this.isMobileVerified = isMobileVerified;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProfilePhoto(String profilePhoto) {
            this.profilePhoto = profilePhoto;
        }

        public void setUploadedVideos(String uploadedVideos) {
            this.uploadedVideos = uploadedVideos;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }

        public void setUserDetails(String userDetails) {
            this.userDetails = userDetails;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserTag(String userTag) {
            this.userTag = userTag;
        }
    }
}
