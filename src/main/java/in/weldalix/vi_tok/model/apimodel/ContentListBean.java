/*
 * Holds one content item parsed from JSON by Gson through the @SerializedName keys. It also keeps
 * client-side state that has no key: selection and edit flags, watch progress, the language-picker
 * switch, the favourite-effect and asset values and a selected position. Instances move between
 * Android components as a Parcelable: writeToParcel flattens the fields in a fixed order and the
 * Parcel constructor reads them back in that same order, so both lists must change together.
 * showLanguageSelection, the three watch flags and selectedPosition are neither written nor read,
 * so a copy rebuilt through CREATOR has false or null for them.
 */
package in.weldalix.vi_tok.model.apimodel;

import android.os.Parcel;
import android.os.Parcelable;

import in.weldalix.vi_tok.model.apimodel.response.GIFData;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Comparable is implemented as the raw type, so compareTo takes Object and does its own cast.
 */
public class ContentListBean implements Parcelable, Comparable {

    /**
     * Android looks up this static field by name when unparcelling; createFromParcel hands the
     * Parcel to the protected constructor, and newArray returns an array whose slots are all null.
     */
    public static final Creator<ContentListBean> CREATOR = new Creator<ContentListBean>() {
        @Override
        public ContentListBean createFromParcel(Parcel source) {
            return new ContentListBean(source);
        }

        @Override
        public ContentListBean[] newArray(int size) {
            return new ContentListBean[size];
        }
    };
    @SerializedName("contentScore")
    private String contentScore;
    @SerializedName("contentURL")
    private String contentURL;
    @SerializedName("language")
    private String language;
    /**
     * Counts such as this one, likeCount, viewCount and commentCount are held as text, so any
     * arithmetic on them needs parsing first.
     */
    @SerializedName("shareCount")
    private String shareCount;
    @SerializedName("status")
    private int status;
    @SerializedName("videoWidth")
    private String videoWidth;
    @SerializedName("tagUsers")
    private String tagUsers;
    @SerializedName("likeCount")
    private String likeCount;
    @SerializedName("audioUserCode")
    private String audioUserCode;
    @SerializedName("viewCount")
    private String viewCount;
    @SerializedName("isAllowComment")
    private int isAllowComment;
    @SerializedName("commentCount")
    private String commentCount;
    /**
     * The only field that compareTo looks at.
     */
    @SerializedName("_id")
    private String _id;
    @SerializedName("musicTitle")
    private String musicTitle;
    @SerializedName("ratting")
    private int ratting;
    @SerializedName("audioURL")
    private String audioURL;
    @SerializedName("contentDescription")
    private String contentDescription;
    @SerializedName("thumbnailURL")
    private String thumbnailURL;
    @SerializedName("audioId")
    private String audioId;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("contentReportCount")
    private int contentReportCount;
    @SerializedName("updated_at")
    private String updatedAt;
    @SerializedName("userCode")
    private String userCode;
    @SerializedName("isAllowDownload")
    private int isAllowDownload;
    @SerializedName("videoHeight")
    private String videoHeight;
    @SerializedName("name")
    private String name;
    @SerializedName("isPremium")
    private String isPremium;
    @SerializedName("userTag")
    private String userTag;
    @SerializedName("profilePhoto")
    private String profilePhoto;
    @SerializedName("userName")
    private String userName;
    @SerializedName("isContentLike")
    private int isContentLike;
    @SerializedName("isFollowUser")
    private int isFollowUser;
    /**
     * This list and category stay null when the JSON omits them, since no initializer sets them.
     */
    @SerializedName("hashTags")
    private List<String> hashTags;
    @SerializedName("category")
    private List<String> category;
    private boolean isSelected;
    private boolean isEdited;
    /**
     * The initializer runs in the no-arg constructor that Gson uses, so the value stays 1 when the
     * JSON lacks the key; the Parcel constructor replaces it with whatever value was written.
     */
    @SerializedName("isAudioUsable")
    private int isAudioUsable = 1;

    @SerializedName("isCollectionEnable")
    private int isCollectionEnable;
    @SerializedName("content_sequence_no")
    private int contentSequenceNo;
    @SerializedName("channel_name")
    private String channelName;
    @SerializedName("collection_name")
    private String collectionName;
    @SerializedName("is_viewed")
    private int isViewed;
    @SerializedName("collection_content_count")
    private int collectionContentCount;
    @SerializedName("alreadyInMyCollection")
    private int alreadyInMyCollection;

    @SerializedName("collection_id")
    private String collectionId;
    @SerializedName("channel_id")
    private String channelId;
    @SerializedName("is_channel_permission_allowed")
    private String isChannelPermissionAllowed;
    /**
     * Not written to the Parcel, so it is false again on any copy made through CREATOR.
     */
    private boolean showLanguageSelection = false;
    @SerializedName("duration")
    private int duration;
    /**
     * Nested object parcelled with writeParcelable and read back with GIFData's class loader; a
     * null value goes through as null.
     */
    @SerializedName("gifURL")
    private GIFData gifUrl;
    private String isFavEffect;
    private String assetId;
    @SerializedName("exclusiveContentLevel")
    private String exclusiveContentLevel;
    @SerializedName("videoQuality")
    private String videoQuality;
    /**
     * These three watch flags start false and are not parcelled, so progress recorded on one
     * instance does not reach a copy made from a Parcel.
     */
    private boolean is50PercentWatch = false;
    private boolean isCompleteWatch = false;
    private boolean isVideoViewed = false;
    @SerializedName("subCategoryIds")
    private List<String> subCategoryIds;
    @SerializedName("subCategory")
    private List<String> subCategory;
    @SerializedName("contentSource")
    private String contentSource;
    @SerializedName("bucketAlgo")
    private String bucketAlgo;
    /**
     * Package-private, unlike the other fields, and left out of the Parcel, so an unparcelled copy
     * always has null here.
     */
    String selectedPosition = null;

    /**
     * Used by Gson and by callers that fill the fields through setters; it leaves isAudioUsable at
     * its initial 1 and every other field at null, 0 or false until set.
     */
    public ContentListBean() {
    }

    /**
     * Reads each value in exactly the order writeToParcel wrote it; the Parcel holds no field
     * names, so one misplaced read shifts every later field onto the wrong data or type.
     */
    protected ContentListBean(Parcel in) {
        this.contentScore = in.readString();
        this.contentURL = in.readString();
        this.language = in.readString();
        this.shareCount = in.readString();
        // Int flags such as status travel with writeInt and readInt, so any value, not just 0 or
        // 1, survives the round trip.
        this.status = in.readInt();
        this.videoWidth = in.readString();
        this.tagUsers = in.readString();
        this.likeCount = in.readString();
        this.audioUserCode = in.readString();
        this.viewCount = in.readString();
        this.isAllowComment = in.readInt();
        this.commentCount = in.readString();
        this._id = in.readString();
        this.musicTitle = in.readString();
        this.ratting = in.readInt();
        this.audioURL = in.readString();
        this.contentDescription = in.readString();
        this.thumbnailURL = in.readString();
        this.audioId = in.readString();
        this.createdAt = in.readString();
        this.contentReportCount = in.readInt();
        this.updatedAt = in.readString();
        this.userCode = in.readString();
        this.isAllowDownload = in.readInt();
        this.videoHeight = in.readString();
        this.name = in.readString();
        this.isPremium = in.readString();
        this.userTag = in.readString();
        this.profilePhoto = in.readString();
        this.userName = in.readString();
        this.isContentLike = in.readInt();
        this.isFollowUser = in.readInt();
        // createStringArrayList gives back null when a null list was written and a new ArrayList
        // otherwise, so these lists are not shared with the sender.
        this.hashTags = in.createStringArrayList();
        this.category = in.createStringArrayList();
        // Any nonzero byte counts as true, matching the 1 or 0 written for the flag.
        this.isSelected = in.readByte() != 0;
        this.isEdited = in.readByte() != 0;
        // Overwrites the default of 1 that the field initializer set.
        this.isAudioUsable = in.readInt();
        this.isCollectionEnable = in.readInt();
        this.contentSequenceNo = in.readInt();
        this.channelName = in.readString();
        this.collectionName = in.readString();
        this.isViewed = in.readInt();
        this.collectionContentCount = in.readInt();
        this.alreadyInMyCollection = in.readInt();
        this.collectionId = in.readString();
        this.channelId = in.readString();
        this.isChannelPermissionAllowed = in.readString();
        this.duration = in.readInt();
        // GIFData's class loader lets the nested Parcelable's CREATOR be found.
        this.gifUrl = in.readParcelable(GIFData.class.getClassLoader());
        this.isFavEffect = in.readString();
        this.assetId = in.readString();
        this.exclusiveContentLevel = in.readString();
        this.videoQuality = in.readString();
        this.subCategoryIds = in.createStringArrayList();
        this.subCategory = in.createStringArrayList();
        this.contentSource = in.readString();
        this.bucketAlgo = in.readString();
    }

    // Only tells equal ids (0) from different ones (1); not an ordering.
    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException if o is not a ContentListBean. Example: a with _id "x" and b
        // with _id "y" give 1 for both a.compareTo(b) and b.compareTo(a). If this object's _id is
        // null the result is 1, while a null _id on other throws NullPointerException.
        ContentListBean other = (ContentListBean) o;
        if (other.get_id().equals(this.get_id())) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    public int getAlreadyInMyCollection() {
        return alreadyInMyCollection;
    }

    public void setAlreadyInMyCollection(int alreadyInMyCollection) {
        this.alreadyInMyCollection = alreadyInMyCollection;
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public String getAudioURL() {
        return audioURL;
    }

    public void setAudioURL(String audioURL) {
        this.audioURL = audioURL;
    }

    public String getAudioUserCode() {
        return audioUserCode;
    }

    public void setAudioUserCode(String audioUserCode) {
        this.audioUserCode = audioUserCode;
    }

    public String getBucketAlgo() {
        return bucketAlgo;
    }

    public void setBucketAlgo(String bucketAlgo) {
        this.bucketAlgo = bucketAlgo;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object; the same
     * holds for the other list getters.
     */
    public List<String> getCategory() {
        return category;
    }

    public void setCategory(List<String> category) {
        this.category = category;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * The int field is boxed on the way out, so this never returns null; the Integer setter below
     * unboxes, so passing null throws NullPointerException. The same applies to
     * getContentSequenceNo.
     */
    public Integer getCollectionContentCount() {
        return collectionContentCount;
    }

    public void setCollectionContentCount(Integer collectionContentCount) {
        this.collectionContentCount = collectionContentCount;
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

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public void setContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
    }

    public int getContentReportCount() {
        return contentReportCount;
    }

    public void setContentReportCount(int contentReportCount) {
        this.contentReportCount = contentReportCount;
    }

    public String getContentScore() {
        return contentScore;
    }

    public void setContentScore(String contentScore) {
        this.contentScore = contentScore;
    }

    public Integer getContentSequenceNo() {
        return contentSequenceNo;
    }

    public void setContentSequenceNo(Integer contentSequenceNo) {
        this.contentSequenceNo = contentSequenceNo;
    }

    public String getContentSource() {
        return contentSource;
    }

    public void setContentSource(String contentSource) {
        this.contentSource = contentSource;
    }

    public String getContentURL() {
        return contentURL;
    }

    public void setContentURL(String contentURL) {
        this.contentURL = contentURL;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getExclusiveContentLevel() {
        return exclusiveContentLevel;
    }

    public void setExclusiveContentLevel(String exclusiveContentLevel) {
        this.exclusiveContentLevel = exclusiveContentLevel;
    }

    public GIFData getGifUrl() {
        return gifUrl;
    }

    /**
     * No copy is made; the same GIFData instance is held and later parcelled.
     */
    public void setGifUrl(GIFData gifUrl) {
        this.gifUrl = gifUrl;
    }

    public List<String> getHashTags() {
        return hashTags;
    }

    public void setHashTags(List<String> hashTags) {
        this.hashTags = hashTags;
    }

    public int getIsAllowComment() {
        return isAllowComment;
    }

    public void setIsAllowComment(int isAllowComment) {
        this.isAllowComment = isAllowComment;
    }

    public int getIsAllowDownload() {
        return isAllowDownload;
    }

    public void setIsAllowDownload(int isAllowDownload) {
        this.isAllowDownload = isAllowDownload;
    }

    public int getIsAudioUsable() {
        return isAudioUsable;
    }

    public void setIsAudioUsable(int isAudioUsable) {
        this.isAudioUsable = isAudioUsable;
    }

    public String getIsChannelPermissionAllowed() {
        return isChannelPermissionAllowed;
    }

    public void setIsChannelPermissionAllowed(String isChannelPermissionAllowed) {
        this.isChannelPermissionAllowed = isChannelPermissionAllowed;
    }

    public int getIsCollectionEnable() {
        return isCollectionEnable;
    }

    public void setIsCollectionEnable(int isCollectionEnable) {
        this.isCollectionEnable = isCollectionEnable;
    }

    public int getIsContentLike() {
        return isContentLike;
    }

    public void setIsContentLike(int isContentLike) {
        this.isContentLike = isContentLike;
    }

    public int getIsFollowUser() {
        return isFollowUser;
    }

    public void setIsFollowUser(int isFollowUser) {
        this.isFollowUser = isFollowUser;
    }

    public String getIsPremium() {
        return isPremium;
    }

    public void setIsPremium(String isPremium) {
        this.isPremium = isPremium;
    }

    /**
     * Boxes like getCollectionContentCount; setIsViewed(null) below throws NullPointerException
     * when unboxing.
     */
    public Integer getIsViewed() {
        return isViewed;
    }

    public void setIsViewed(Integer isViewed) {
        this.isViewed = isViewed;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getMusicTitle() {
        return musicTitle;
    }

    public void setMusicTitle(String musicTitle) {
        this.musicTitle = musicTitle;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public int getRatting() {
        return ratting;
    }

    public void setRatting(int ratting) {
        this.ratting = ratting;
    }

    /**
     * Has no JSON key annotation and is not parcelled; stays null unless set here.
     */
    public String getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(String selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public String getShareCount() {
        return shareCount;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<String> getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(List<String> subCategory) {
        this.subCategory = subCategory;
    }

    public List<String> getSubCategoryIds() {
        return subCategoryIds;
    }

    public void setSubCategoryIds(List<String> subCategoryIds) {
        this.subCategoryIds = subCategoryIds;
    }

    public String getTagUsers() {
        return tagUsers;
    }

    public void setTagUsers(String tagUsers) {
        this.tagUsers = tagUsers;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserTag() {
        return userTag;
    }

    public void setUserTag(String userTag) {
        this.userTag = userTag;
    }

    public String getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(String videoHeight) {
        this.videoHeight = videoHeight;
    }

    public String getVideoQuality() {
        return videoQuality;
    }

    public void setVideoQuality(String videoQuality) {
        this.videoQuality = videoQuality;
    }

    public String getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(String videoWidth) {
        this.videoWidth = videoWidth;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    /**
     * This flag, is50PercentWatch and isVideoViewed live only in memory; none is written to the
     * Parcel, so copies from CREATOR read false.
     */
    public boolean isCompleteWatch() {
        return isCompleteWatch;
    }

    public void setCompleteWatch(boolean completeWatch) {
        isCompleteWatch = completeWatch;
    }

    public boolean isEdited() {
        return isEdited;
    }

    public void setEdited(boolean edited) {
        isEdited = edited;
    }

    /**
     * Despite the is-prefix this returns the String field, which setFav sets.
     */
    public String isFavEffect() {
        return isFavEffect;
    }

    /**
     * Writes isFavEffect; the parameter name differs from the field it sets.
     */
    public void setFav(String favSec) {
        this.isFavEffect = favSec;
    }

    public boolean isIs50PercentWatch() {
        return is50PercentWatch;
    }

    public void setIs50PercentWatch(boolean is50PercentWatch) {
        this.is50PercentWatch = is50PercentWatch;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Starts false and is not parcelled.
     */
    public boolean isShowLanguageSelection() {
        return showLanguageSelection;
    }

    public void setShowLanguageSelection(boolean showLanguageSelection) {
        this.showLanguageSelection = showLanguageSelection;
    }

    public boolean isVideoViewed() {
        return isVideoViewed;
    }

    public void setVideoViewed(boolean videoViewed) {
        isVideoViewed = videoViewed;
    }

    /**
     * Overloads the int setter: an int argument binds to that one and an Integer argument to this
     * one, which unboxes and so throws NullPointerException on null.
     */
    public void setIsCollectionEnable(Integer isCollectionEnable) {
        this.isCollectionEnable = isCollectionEnable;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.contentScore);
        dest.writeString(this.contentURL);
        dest.writeString(this.language);
        dest.writeString(this.shareCount);
        dest.writeInt(this.status);
        dest.writeString(this.videoWidth);
        dest.writeString(this.tagUsers);
        dest.writeString(this.likeCount);
        dest.writeString(this.audioUserCode);
        dest.writeString(this.viewCount);
        dest.writeInt(this.isAllowComment);
        dest.writeString(this.commentCount);
        dest.writeString(this._id);
        dest.writeString(this.musicTitle);
        dest.writeInt(this.ratting);
        dest.writeString(this.audioURL);
        dest.writeString(this.contentDescription);
        dest.writeString(this.thumbnailURL);
        dest.writeString(this.audioId);
        dest.writeString(this.createdAt);
        dest.writeInt(this.contentReportCount);
        dest.writeString(this.updatedAt);
        dest.writeString(this.userCode);
        dest.writeInt(this.isAllowDownload);
        dest.writeString(this.videoHeight);
        dest.writeString(this.name);
        dest.writeString(this.isPremium);
        dest.writeString(this.userTag);
        dest.writeString(this.profilePhoto);
        dest.writeString(this.userName);
        dest.writeInt(this.isContentLike);
        dest.writeInt(this.isFollowUser);
        // writeStringList accepts null and records it, so the reading side gets null back rather
        // than an empty list.
        dest.writeStringList(this.hashTags);
        dest.writeStringList(this.category);
        // Booleans go out as one byte and are read back with != 0.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isEdited ? (byte) 1 : (byte) 0);
        // Written after the two flag bytes, matching the read order in the constructor.
        dest.writeInt(this.isAudioUsable);
        dest.writeInt(this.isCollectionEnable);
        dest.writeInt(this.contentSequenceNo);
        dest.writeString(this.channelName);
        dest.writeString(this.collectionName);
        dest.writeInt(this.isViewed);
        dest.writeInt(this.collectionContentCount);
        dest.writeInt(this.alreadyInMyCollection);
        dest.writeString(this.collectionId);
        dest.writeString(this.channelId);
        dest.writeString(this.isChannelPermissionAllowed);
        dest.writeInt(this.duration);
        // The caller's flags are passed on to GIFData's own writeToParcel; a null gifUrl is
        // written as a null marker.
        dest.writeParcelable(this.gifUrl, flags);
        dest.writeString(this.isFavEffect);
        dest.writeString(this.assetId);
        dest.writeString(this.exclusiveContentLevel);
        dest.writeString(this.videoQuality);
        dest.writeStringList(this.subCategoryIds);
        dest.writeStringList(this.subCategory);
        dest.writeString(this.contentSource);
        // The last value written; the constructor's final read must match it.
        dest.writeString(this.bucketAlgo);
    }

}
