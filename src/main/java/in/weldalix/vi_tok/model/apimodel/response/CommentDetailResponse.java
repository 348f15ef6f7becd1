package in.weldalix.vi_tok.model.apimodel.response;

import in.weldalix.vi_tok.model.apimodel.ContentListBean;

public class CommentDetailResponse {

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

        private String contentId;
        private String contentUserCode;
        private int page;
        private ContentListBean contentDetails;
        private CommentDetailsBean commentDetails;

        public String getContentId() {
            return contentId;
        }

        public String getContentUserCode() {
            return contentUserCode;
        }

        public int getPage() {
            return page;
        }

        public ContentListBean getContentDetails() {
            return contentDetails;
        }

        public CommentDetailsBean getCommentDetails() {
            return commentDetails;
        }

        public static class CommentDetailsBean {

            private String commentId;
            private String comment;
            private String createdAt;
            private String likeCount;
            private int likedByMe;
            private String tagUsers;
            private String userCode;
            private String userName;
            private String name;
            private String profilePhoto;

            public String getCommentId() {
                return commentId;
            }

            public String getComment() {
                return comment;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public String getLikeCount() {
                return likeCount;
            }

            public int getLikedByMe() {
                return likedByMe;
            }

            public String getTagUsers() {
                return tagUsers;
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
        }
    }
}
