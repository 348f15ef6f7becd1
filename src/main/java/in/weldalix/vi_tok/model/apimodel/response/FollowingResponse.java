/*
 * Models a paged reply of followed users. Code, status and message sit at the top, and data holds
 * the page numbers, a total record count and the user entries. The nested UsersListBean is also
 * used by FollowerResponse, so edits to it affect both replies.
 */
package in.weldalix.vi_tok.model.apimodel.response;

import java.util.List;

public class FollowingResponse {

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
         * Separate from the size of this page's list. Reads 0 when the reply omits it.
         */
        private int totalRecords;
        private List<UsersListBean> usersList;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getLastPage() {
            return lastPage;
        }

        public int getTotalRecords() {
            return totalRecords;
        }

        public List<UsersListBean> getUsersList() {
            return usersList;
        }

        public static class UsersListBean {

            private String userCode;
            private String userName;
            private String name;
            private String profilePhoto;
            private String isPremium;
            /**
             * Per-user int status, distinct from the response-level status string. Its setter lets
             * a caller change it locally after the reply is read, and every holder of this entry
             * sees the change.
             */
            private int status;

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

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
