/*
 * Carries one draft video's fields and also holds the column names of the draftVideo table. The
 * fields are description, media and thumbnail locations, audio details, tagged users, user code,
 * collection settings and a download value. Instances move between Android components as a Parcel:
 * writeToParcel emits all 17 fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. downloadVideo and the two collection settings are
 * ints rather than booleans and pass through the Parcel unchanged.
 */
package in.weldalix.vi_tok.model.dbmodel;

import android.os.Parcel;
import android.os.Parcelable;

public class DraftVideoBean implements Parcelable {

    private String description;
    private String videoUrl;
    private String thumbUrl;
    private String musicTitle;
    private boolean isSelected;
    private String contentSource;
    private String audioId;
    private String audioType;
    private String audioThumbUrl;
    private String tagUsers;
    private String userCode;
    private String collectionId;
    private String collectionName;
    private String draftId;
    /**
     * These three values are parcelled with writeInt and readInt, so any int, not only 0 or 1,
     * survives a round trip as it was.
     */
    private int downloadVideo;
    private int isCollectionPublic;
    private int isCollectionDraft;
    /**
     * Leaves every field at its Java default: null strings, false for isSelected and 0 for the
     * three ints.
     */
    public DraftVideoBean() {
    }

    /**
     * Reads in the exact order writeToParcel writes. isCollectionDraft is read before
     * isCollectionPublic, the reverse of their declaration order. Both are ints, so swapping these
     * two reads would quietly exchange the values with no error.
     */
    protected DraftVideoBean(Parcel in) {
        description = in.readString();
        videoUrl = in.readString();
        thumbUrl = in.readString();
        musicTitle = in.readString();
        // Any non-zero byte reads back as true, matching the 1 or 0 that writeToParcel writes for
        // isSelected.
        isSelected = in.readByte() != 0;
        contentSource = in.readString();
        audioId = in.readString();
        audioType = in.readString();
        audioThumbUrl = in.readString();
        tagUsers = in.readString();
        userCode = in.readString();
        collectionId = in.readString();
        collectionName = in.readString();
        draftId = in.readString();
        downloadVideo = in.readInt();
        isCollectionDraft = in.readInt();
        isCollectionPublic = in.readInt();
    }

    /**
     * Android looks up this public static field by name to rebuild instances from a Parcel;
     * newArray returns an array of nulls with the requested size.
     */
    public static final Creator<DraftVideoBean> CREATOR = new Creator<DraftVideoBean>() {
        @Override
        public DraftVideoBean createFromParcel(Parcel in) {
            return new DraftVideoBean(in);
        }

        @Override
        public DraftVideoBean[] newArray(int size) {
            return new DraftVideoBean[size];
        }
    };

    public int getIsCollectionDraft() {
        return isCollectionDraft;
    }

    public void setIsCollectionDraft(int isCollectionDraft) {
        this.isCollectionDraft = isCollectionDraft;
    }

    public int getIsCollectionPublic() {
        return isCollectionPublic;
    }

    public void setIsCollectionPublic(int isCollectionPublic) {
        this.isCollectionPublic = isCollectionPublic;
    }

    /**
     * Table and column name strings for the draftVideo table. They are static but not final, so an
     * assignment anywhere changes the name for every later reader.
     */
    public static String TABLE_NAME = "draftVideo";
    public static String DRAFT_VIDEO_DESCRIPTION="draftVideoDescription";
    public static String DRAFT_VIDEO_URL="draftVideoUrl";
    public static String DRAFT_VIDEO_THUMB="draftVideoThumb";
    public static String DRAFT_VIDEO_MUSIC_TITLE="draftVideoMusicTitle";
    public static String CONTENT_SOURCE="contentSource";
    public static String AUDIO_ID="audioId";
    public static String AUDIO_THUMBNAIL="audioThumbnail";
    public static String AUDIO_TYPE="audioType";
    public static String TAGGED_USERS="taggedUser";
    public static String USER_CODE="user_code";
    public static String COLLECTION_ID="collection_id";
    public static String COLLECTION_NAME="collectionName";
    public static String DRAFT_ID="draft_id";
    /**
     * These two constants pair with isCollectionPublic and isCollectionDraft, but their column
     * strings differ from the field names, so map columns by these constants and not by the field
     * names.
     */
    public static String IS_COLLECTION_PUBLIC="isCollectionEnabledPublic";
    public static String IS_COLLECTION_DRAFT="isCollectionEnabled";


    public String getMusicTitle() {
        return musicTitle;
    }

    public void setMusicTitle(String musicTitle) {
        this.musicTitle = musicTitle;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getContentSource() {
        return contentSource;
    }

    public void setContentSource(String contentSource) {
        this.contentSource = contentSource;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public String getAudioType() {
        return audioType;
    }

    public void setAudioType(String audioType) {
        this.audioType = audioType;
    }

    public String getTagUsers() {
        return tagUsers;
    }

    public void setTagUsers(String tagUsers) {
        this.tagUsers = tagUsers;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getAudioThumbUrl() {
        return audioThumbUrl;
    }

    public void setAudioThumbUrl(String audioThumbUrl) {
        this.audioThumbUrl = audioThumbUrl;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public String getDraftId() {
        return draftId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public int getDownloadVideo() {
        return downloadVideo;
    }

    public void setDownloadVideo(int downloadVideo) {
        this.downloadVideo = downloadVideo;
    }

    /**
     * 0 means the parcelled content holds no file descriptors; every value written is a string, a
     * byte or an int.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the Parcel format. It runs description through draftId, with isSelected as
     * a single byte after musicTitle, and ends with downloadVideo, isCollectionDraft and
     * isCollectionPublic. A new field must be added at the same position here and in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeString(videoUrl);
        dest.writeString(thumbUrl);
        dest.writeString(musicTitle);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeString(contentSource);
        dest.writeString(audioId);
        dest.writeString(audioType);
        dest.writeString(audioThumbUrl);
        dest.writeString(tagUsers);
        dest.writeString(userCode);
        dest.writeString(collectionId);
        dest.writeString(collectionName);
        dest.writeString(draftId);
        dest.writeInt(downloadVideo);
        dest.writeInt(isCollectionDraft);
        dest.writeInt(isCollectionPublic);
    }
}
