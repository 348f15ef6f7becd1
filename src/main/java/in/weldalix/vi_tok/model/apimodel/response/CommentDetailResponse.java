/*
 * Carries one comment in its context: the content it belongs to, its owner, a page number, the
 * full content item and the comment with its author. The envelope and each nested bean implement
 * Parcelable by writing fields in a fixed order and reading them back in that same order through a
 * protected Parcel constructor that the static CREATOR calls. The nesting is kept across a parcel
 * because each level writes the next with writeParcelable and reads it with readParcelable.
 */
package in.weldalix.vi_tok.model.apimodel.response;

import android.os.Parcel;
import android.os.Parcelable;

import in.weldalix.vi_tok.model.apimodel.ContentListBean;

/**
 * Parcelable, as the notification and deep-link screens hand it to the comment screens in the
 * "comment_details" extra.
 */
public class CommentDetailResponse implements Parcelable {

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

    public CommentDetailResponse() {
    }

    /**
     * Reads must follow writeToParcel exactly: code, status, message, data. If one side gains a
     * field the other lacks, every later read is shifted, so status would receive the bytes meant
     * for message and the rest would be corrupt.
     */
    protected CommentDetailResponse(Parcel in) {
        code = in.readInt();
        status = in.readString();
        message = in.readString();
        // The class loader lets readParcelable find the DataBean CREATOR; a null data written
        // earlier comes back as null.
        data = in.readParcelable(DataBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString and writeParcelable accept null and the matching reads return null, so
        // absent strings and a missing data survive the round trip.
        dest.writeInt(code);
        dest.writeString(status);
        dest.writeString(message);
        // flags is passed on, so nested beans see the same write context as the outer object.
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * The parcel system looks up this public static CREATOR field to rebuild the object, so it
     * must keep this name and modifiers.
     */
    public static final Creator<CommentDetailResponse> CREATOR = new Creator<CommentDetailResponse>() {
        @Override
        public CommentDetailResponse createFromParcel(Parcel in) {
            return new CommentDetailResponse(in);
        }

        @Override
        public CommentDetailResponse[] newArray(int size) {
            return new CommentDetailResponse[size];
        }
    };

    /**
     * The nested payload, itself Parcelable so the outer writeParcelable can store it.
     */
    public static class DataBean implements Parcelable {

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

        public DataBean() {
        }

        /**
         * Read order is contentId, contentUserCode, page, contentDetails, commentDetails, matching
         * writeToParcel below; ContentListBean must be Parcelable for writeParcelable to compile,
         * and its own CREATOR rebuilds it here.
         */
        protected DataBean(Parcel in) {
            contentId = in.readString();
            contentUserCode = in.readString();
            page = in.readInt();
            contentDetails = in.readParcelable(ContentListBean.class.getClassLoader());
            commentDetails = in.readParcelable(CommentDetailsBean.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(contentId);
            dest.writeString(contentUserCode);
            dest.writeInt(page);
            dest.writeParcelable(contentDetails, flags);
            dest.writeParcelable(commentDetails, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Needed by readParcelable in the outer constructor, which finds it through DataBean's
         * class loader.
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

        /**
         * The comment itself with its author fields, ten values in all: eight strings, one int and
         * another string, parcelled in declaration order.
         */
        public static class CommentDetailsBean implements Parcelable {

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

            public CommentDetailsBean() {
            }

            /**
             * Reads the ten fields in declaration order, which writeToParcel repeats; likedByMe is
             * the only int, so swapping its position with a string on one side would misread every
             * field after it.
             */
            protected CommentDetailsBean(Parcel in) {
                commentId = in.readString();
                comment = in.readString();
                createdAt = in.readString();
                likeCount = in.readString();
                // An int, not a boolean, so it goes through readInt and writeInt rather than a
                // byte.
                likedByMe = in.readInt();
                tagUsers = in.readString();
                userCode = in.readString();
                userName = in.readString();
                name = in.readString();
                profilePhoto = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(commentId);
                dest.writeString(comment);
                dest.writeString(createdAt);
                dest.writeString(likeCount);
                dest.writeInt(likedByMe);
                dest.writeString(tagUsers);
                dest.writeString(userCode);
                dest.writeString(userName);
                dest.writeString(name);
                dest.writeString(profilePhoto);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Defined after the constructor it calls; position does not matter for a static field
             * initialised at class load.
             */
            public static final Creator<CommentDetailsBean> CREATOR = new Creator<CommentDetailsBean>() {
                @Override
                public CommentDetailsBean createFromParcel(Parcel in) {
                    return new CommentDetailsBean(in);
                }

                @Override
                public CommentDetailsBean[] newArray(int size) {
                    return new CommentDetailsBean[size];
                }
            };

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
