/*
 * Read-only envelope for one page of channel users. Each UserList entry also has mutable parts:
 * its follow flag, status and an attached ContentByUserCodeResponse can be set after the list is
 * filled. UserList sits beside DataBean rather than inside it.
 */
package in.weldalix.vi_tok.model.apimodel.response;

import java.util.List;

public class ChannelUsersListResponse {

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
        private List<UserList> userList;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getLastPage() {
            return lastPage;
        }

        public List<UserList> getUserList() {
            return userList;
        }
    }

    /**
     * Declared at the top level of the response, so it is referred to as
     * ChannelUsersListResponse.UserList.
     */
    public static class UserList {

        private String userCode;
        private String userName;
        private String name;
        private String profilePhoto;
        private String isPremium;
        private String userTag;
        /**
         * Text, so it needs parsing before any arithmetic.
         */
        private String followersCount;
        /**
         * isFollowUser and status are boxed Integers, so they are null, not 0, when absent, and
         * unboxing a null value into an int throws NullPointerException.
         */
        private Integer isFollowUser;
        private Integer status;
        /**
         * Stays null until setContentByUserCodeResponse attaches one, which lets a single user
         * entry carry its own page of content.
         */
        private ContentByUserCodeResponse contentByUserCodeResponse;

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

        public String getUserTag() {
            return userTag;
        }

        public String getFollowersCount() {
            return followersCount;
        }

        /**
         * Returns the boxed follow flag despite the is-prefix; setFollowUser is its matching
         * setter.
         */
        public Integer isFollowUser() {
            return isFollowUser;
        }

        public Integer getStatus() {
            return status;
        }

        public ContentByUserCodeResponse getContentByUserCodeResponse() {
            return contentByUserCodeResponse;
        }

        public void setFollowUser(Integer isFollowUser) {
            this.isFollowUser = isFollowUser;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public void setContentByUserCodeResponse(ContentByUserCodeResponse contentByUserCodeResponse) {
            this.contentByUserCodeResponse = contentByUserCodeResponse;
        }
    }
}
