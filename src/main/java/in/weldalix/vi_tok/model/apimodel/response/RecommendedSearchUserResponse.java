/*
 * Models a paged reply of recommended users, with code, status and message, then page numbers, a
 * total count and user entries under data. Unlike the other user lists, each UserListBean has
 * setters for its follower count, follow state, an update marker and an attached content list, so
 * an entry can be changed in place after the reply is read. The getters return the stored objects
 * directly.
 */
package in.weldalix.vi_tok.model.apimodel.response;

import java.util.List;

public class RecommendedSearchUserResponse {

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
         * Separate from the length of userList, and 0 when absent.
         */
        private int totalRecords;
        private List<UserListBean> userList;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getLastPage() {
            return lastPage;
        }

        public int getTotalRecords() {
            return totalRecords;
        }

        public List<UserListBean> getUserList() {
            return userList;
        }

        public static class UserListBean {

            private String userCode;
            private String userName;
            private String name;
            private String profilePhoto;
            private String isPremium;
            private String userTag;
            /**
             * A String, so setFollowersCount replaces the text and any counting is left to the
             * caller.
             */
            private String followersCount;
            /**
             * Int follow state that is 0 if absent. setIsFollowUser overwrites it without checks.
             */
            private int isFollowUser;
            /**
             * Another int marker, also 0 by default and freely overwritten by its setter.
             */
            private int isUserBeanUpdated;
            /**
             * Holds a whole ContentByUserCodeResponse. It can be attached later with
             * setContentList and stays null until then unless the reply provides it.
             */
            private ContentByUserCodeResponse contentList;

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

            public int getIsFollowUser() {
                return isFollowUser;
            }

            public int getIsUserBeanUpdated() {
                return isUserBeanUpdated;
            }

            public ContentByUserCodeResponse getContentList() {
                return contentList;
            }

            public void setFollowersCount(String followersCount) {
                this.followersCount = followersCount;
            }

            public void setIsFollowUser(int isFollowUser) {
                this.isFollowUser = isFollowUser;
            }

            public void setIsUserBeanUpdated(int isUserBeanUpdated) {
                this.isUserBeanUpdated = isUserBeanUpdated;
            }

            public void setContentList(ContentByUserCodeResponse contentList) {
                this.contentList = contentList;
            }
        }
    }
}
