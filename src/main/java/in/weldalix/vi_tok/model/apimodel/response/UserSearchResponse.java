/*
 * Carries a paged list of user search results. The envelope (code, status, message) wraps a
 * DataBeanX, which holds paging counters, a header message and a List of DataBean entries, one per
 * matched user. All three levels are plain mutable holders: getters return stored values and
 * setters overwrite them. Reading a result means calling getData() on the envelope and then
 * getData() again for the list, and either step can return null if it was never set.
 */
package in.weldalix.vi_tok.model.apimodel.response;

import java.util.List;

public class UserSearchResponse {

    private int code;
    /**
     * DataBeanX is the page wrapper and the per-user type nested inside it is DataBean; the X
     * suffix is what tells the two apart.
     */
    private DataBeanX data;
    private String message;
    private String status;

    public int getCode() {
        return code;
    }

    public DataBeanX getData() {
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

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Paging counters are stored as given. Nothing here derives lastPage from totalRecords and
     * perPage, or checks that currentPage lies between 1 and lastPage, so callers deciding whether
     * to load more rely on the server's values.
     */
    public static class DataBeanX {

        private int currentPage;
        private String headerMessage;
        private int lastPage;
        private int perPage;
        private int totalRecords;
        /**
         * Null until setData runs; an empty page and an unset list are different states, so check
         * for null before calling size().
         */
        private List<DataBean> data;

        public int getCurrentPage() {
            return currentPage;
        }

        public String getHeaderMessage() {
            return headerMessage;
        }

        public int getLastPage() {
            return lastPage;
        }

        public int getPerPage() {
            return perPage;
        }

        public int getTotalRecords() {
            return totalRecords;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public void setHeaderMessage(String headerMessage) {
            this.headerMessage = headerMessage;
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

        /**
         * Stores the caller's list reference itself, so later changes to that list show through
         * getData().
         */
        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One matched user. Compared with the profile DataBean, isPremium here is an int and
         * userDetails an Object, and this class adds isFollowUser, newFollowingData and status.
         */
        public static class DataBean {

            /**
             * Counts are Strings, as in the profile response, so numeric use needs parsing.
             */
            private String followersCount;
            private String followingCount;
            /**
             * isFollowUser and newFollowingData are ints stored as given; no method here
             * interprets their values.
             */
            private int isFollowUser;
            private int isPremium;
            private String likeCount;
            private String name;
            private int newFollowingData;
            private String profilePhoto;
            /**
             * This int status belongs to the user entry and is separate from the String status on
             * the envelope.
             */
            private int status;
            private String uploadedVideos;
            private String userCode;
            /**
             * Typed Object, so getUserDetails returns whatever object was stored, with no type;
             * callers need an instanceof check before casting.
             */
            private Object userDetails;
            private String userName;
            private String userTag;

            public String getFollowersCount() {
                return followersCount;
            }

            public String getFollowingCount() {
                return followingCount;
            }

            public int getIsFollowUser() {
                return isFollowUser;
            }

            public int getIsPremium() {
                return isPremium;
            }

            public String getLikeCount() {
                return likeCount;
            }

            public String getName() {
                return name;
            }

            public int getNewFollowingData() {
                return newFollowingData;
            }

            public String getProfilePhoto() {
                return profilePhoto;
            }

            public int getStatus() {
                return status;
            }

            public String getUploadedVideos() {
                return uploadedVideos;
            }

            public String getUserCode() {
                return userCode;
            }

            public Object getUserDetails() {
                return userDetails;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserTag() {
                return userTag;
            }

            public void setFollowersCount(String followersCount) {
                this.followersCount = followersCount;
            }

            public void setFollowingCount(String followingCount) {
                this.followingCount = followingCount;
            }

            public void setIsFollowUser(int isFollowUser) {
                this.isFollowUser = isFollowUser;
            }

            public void setIsPremium(int isPremium) {
                this.isPremium = isPremium;
            }

            public void setLikeCount(String likeCount) {
                this.likeCount = likeCount;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNewFollowingData(int newFollowingData) {
                this.newFollowingData = newFollowingData;
            }

            public void setProfilePhoto(String profilePhoto) {
                this.profilePhoto = profilePhoto;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setUploadedVideos(String uploadedVideos) {
                this.uploadedVideos = uploadedVideos;
            }

            public void setUserCode(String userCode) {
                this.userCode = userCode;
            }

            public void setUserDetails(Object userDetails) {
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
}
