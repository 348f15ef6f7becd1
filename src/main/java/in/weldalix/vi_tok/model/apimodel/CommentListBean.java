/*
 * Holds one comment as delivered by an API: its id, its text, its author's code, name, username
 * and photo, reply and like counts, tagged users, a creation time and several integer flags. It is
 * Parcelable, so a comment or a list of them can be passed between Android components; the Parcel
 * constructor must read the fifteen fields in the order and with the types that writeToParcel
 * writes them. It also implements the raw Comparable, whose compareTo only tests whether two
 * comments share an id.
 */
package in.weldalix.vi_tok.model.apimodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Comparable is used without a type argument, so compareTo takes Object and casts it itself.
 */
public class CommentListBean implements java.lang.Comparable,Parcelable {

    private String commentId;
    private String comment;
    /**
     * Reply and like counts are Strings, so a caller doing arithmetic must parse them first.
     */
    private String replyCount;
    private String likeCount;
    /**
     * likedByMe, is_reply, isEdit and isDeletable are ints, while isPremium is a String; each is
     * parceled with the matching writeInt or writeString.
     */
    private int likedByMe;
    private String created_at;
    private String userCode;
    private String name;
    private String user_name;
    private String profilePhoto;
    private String tagUsers;
    private int is_reply;
    private int isEdit;
    private int isDeletable;
    private String isPremium;

    /**
     * The order here must match writeToParcel: four Strings, one int, six Strings, three ints,
     * then one String. Swapping two String fields would not fail; it would quietly put each value
     * in the other field.
     */
    protected CommentListBean(Parcel in) {
        commentId = in.readString();
        comment = in.readString();
        replyCount = in.readString();
        likeCount = in.readString();
        likedByMe = in.readInt();
        created_at = in.readString();
        userCode = in.readString();
        name = in.readString();
        user_name = in.readString();
        profilePhoto = in.readString();
        tagUsers = in.readString();
        is_reply = in.readInt();
        isEdit = in.readInt();
        isDeletable = in.readInt();
        isPremium = in.readString();
    }


    /**
     * Leaves every String null and every int flag 0 until the setters fill them.
     */
    public CommentListBean() {

    }

    /**
     * Android finds this field by the name CREATOR when rebuilding a CommentListBean or an array
     * of them from a Parcel.
     */
    public static final Creator<CommentListBean> CREATOR = new Creator<CommentListBean>() {
        @Override
        public CommentListBean createFromParcel(Parcel in) {
            return new CommentListBean(in);
        }

        @Override
        public CommentListBean[] newArray(int size) {
            return new CommentListBean[size];
        }
    };

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public int getLikedByMe() {
        return likedByMe;
    }

    public void setLikedByMe(int likedByMe) {
        this.likedByMe = likedByMe;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getTagUsers() {
        return tagUsers;
    }

    public void setTagUsers(String tagUsers) {
        this.tagUsers = tagUsers;
    }

    public int getIs_reply() {
        return is_reply;
    }

    public void setIs_reply(int is_reply) {
        this.is_reply = is_reply;
    }

    public int getIsEdit() {
        return isEdit;
    }

    public void setIsEdit(int isEdit) {
        this.isEdit = isEdit;
    }

    public int getIsDeletable() {
        return isDeletable;
    }

    public void setIsDeletable(int isDeletable) {
        this.isDeletable = isDeletable;
    }

    public String getIsPremium() {
        return isPremium;
    }

    public void setIsPremium(String isPremium) {
        this.isPremium = isPremium;
    }

    /**
     * The flags argument is ignored; all fifteen fields are written each time, including nulls,
     * which writeString carries as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(commentId);
        parcel.writeString(comment);
        parcel.writeString(replyCount);
        parcel.writeString(likeCount);
        parcel.writeInt(likedByMe);
        parcel.writeString(created_at);
        parcel.writeString(userCode);
        parcel.writeString(name);
        parcel.writeString(user_name);
        parcel.writeString(profilePhoto);
        parcel.writeString(tagUsers);
        parcel.writeInt(is_reply);
        parcel.writeInt(isEdit);
        parcel.writeInt(isDeletable);
        parcel.writeString(isPremium);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {

        return 0;
    }

    // Only equality by comment id is meaningful; any other comment sorts after this one
    @Override
    public int compareTo(Object o) {
        // A non-CommentListBean argument throws ClassCastException, and an argument whose
        // commentId is null throws NullPointerException. When this object's own commentId is null,
        // equals returns false, so the method returns 1. Worked case: ids "7" and "7" give 0,
        // while ids "7" and "9" give 1, and swapping which comment is passed in still gives 1.
        if(((CommentListBean) o).getCommentId().equals(commentId)) {
            return 0;
        }
        return 1;
    }
}
