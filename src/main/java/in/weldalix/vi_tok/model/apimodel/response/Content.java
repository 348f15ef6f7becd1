/*
 * Holds one content item decoded from a JSON response by Gson, which uses the implicit no-argument
 * constructor and writes each key named in a @SerializedName annotation straight into the matching
 * private field, without calling the setters. The getters and setters only read and write those
 * same fields, so an object can be filled either by Gson or by hand. Every field is a reference
 * type (String, Integer or List<String>), so a key missing from the JSON leaves its field null.
 * Counts, video sizes and two of the flags are kept as String, the other flags and numbers as
 * Integer, and any conversion is left to the caller.
 */
package in.weldalix.vi_tok.model.apimodel.response;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class Content {

    /**
     * Like every getter in this class, it returns the field exactly as stored, which is null when
     * the JSON had no matching key or the object was never filled.
     */
    public final String getAudioId() {
        return audioId;
    }

    public final String getAudioURL() {
        return audioURL;
    }

    public final String getAudioUserCode() {
        return audioUserCode;
    }

    /**
     * Returns the list object held in the field, not a copy, so a caller that adds to or removes
     * from it changes this Content too.
     */
    public final List<String> getCategory() {
        return category;
    }

    public final String getChannelId() {
        return channelId;
    }

    public final String getChannelName() {
        return channelName;
    }

    /**
     * Integer rather than int, so a caller assigning it to an int must check for null first,
     * because auto-unboxing a null Integer throws NullPointerException.
     */
    public final Integer getCollectionContentCount() {
        return collectionContentCount;
    }

    public final String getCollectionId() {
        return collectionId;
    }

    public final String getCollectionName() {
        return collectionName;
    }

    /**
     * Counts like this one are kept as the text received. For arithmetic a caller must parse them,
     * and Integer.parseInt throws NumberFormatException on null, empty or non-numeric text such as
     * "12a".
     */
    public final String getCommentCount() {
        return commentCount;
    }

    public final String getContentDescription() {
        return contentDescription;
    }

    public final Integer getContentReportCount() {
        return contentReportCount;
    }

    public final String getContentScore() {
        return contentScore;
    }

    public final Integer getContentSequenceNo() {
        return contentSequenceNo;
    }

    public final String getContentURL() {
        return contentURL;
    }

    /**
     * Timestamps stay the raw strings from the response. Nothing here parses them or applies a
     * time zone, so any ordering or formatting is left to the caller.
     */
    public final String getCreatedAt() {
        return createdAt;
    }

    public final List<String> getHashTags() {
        return hashTags;
    }

    public final String getId() {
        return id;
    }

    public final String getLanguage() {
        return language;
    }

    public final String getLikeCount() {
        return likeCount;
    }

    public final String getLocation() {
        return location;
    }

    public final String getModeratedAt() {
        return moderatedAt;
    }

    public final String getModerator() {
        return moderator;
    }

    public final String getMusicTitle() {
        return musicTitle;
    }

    public final String getName() {
        return name;
    }

    public final String getProfilePhoto() {
        return profilePhoto;
    }

    public final Integer getRatting() {
        return ratting;
    }

    public final String getScriptCommentCount() {
        return scriptCommentCount;
    }

    public final String getScriptLikeCount() {
        return scriptLikeCount;
    }

    public final String getScriptShareCount() {
        return scriptShareCount;
    }

    public final String getScriptViewCount() {
        return scriptViewCount;
    }

    public final String getShareCount() {
        return shareCount;
    }

    public final Integer getStatus() {
        return status;
    }

    /**
     * tagUsers is a single String, not a List like category and hashTags, and nothing in this
     * class parses any structure inside it.
     */
    public final String getTagUsers() {
        return tagUsers;
    }

    public final String getThumbnailURL() {
        return thumbnailURL;
    }

    public final String getUpdatedAt() {
        return updatedAt;
    }

    public final String getUserCode() {
        return userCode;
    }

    public final String getUserName() {
        return userName;
    }

    public final String getUserTag() {
        return userTag;
    }

    /**
     * Width and height are strings too, so computing a ratio means parsing both first: width "720"
     * and height "1280" give 720 / 1280.0 = 0.5625.
     */
    public final String getVideoHeight() {
        return videoHeight;
    }

    public final String getVideoWidth() {
        return videoWidth;
    }

    public final String getViewCount() {
        return viewCount;
    }

    /**
     * The is-named accessors return an Integer flag, not a boolean. A test such as
     * isAllowComment() == 1 unboxes the value and throws NullPointerException when the key was
     * absent, while Integer.valueOf(1).equals(isAllowComment()) returns false in that case.
     */
    public final Integer isAllowComment() {
        return isAllowComment;
    }

    public final Integer isAllowDownload() {
        return isAllowDownload;
    }

    public final Integer isAudioUsable() {
        return isAudioUsable;
    }

    public final Integer isCollectionEnable() {
        return isCollectionEnable;
    }

    public final Integer isContentLike() {
        return isContentLike;
    }

    public final Integer isFollowUser() {
        return isFollowUser;
    }

    /**
     * Unlike the Integer flags above, this flag and isPremium are Strings, so they must be
     * compared as text with equals rather than with == or a number.
     */
    public final String isInTrendingList() {
        return isInTrendingList;
    }

    public final String isPremium() {
        return isPremium;
    }

    public final Integer isViewed() {
        return isViewed;
    }

    /**
     * Setters for the is-named flags drop the prefix, so isAllowComment() pairs with
     * setAllowComment(...), and both use the field isAllowComment.
     */
    public final void setAllowComment(Integer isAllowComment) {
        this.isAllowComment = isAllowComment;
    }

    public final void setAllowDownload(Integer isAllowDownload) {
        this.isAllowDownload = isAllowDownload;
    }

    public final void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public final void setAudioURL(String audioURL) {
        this.audioURL = audioURL;
    }

    public final void setAudioUsable(Integer isAudioUsable) {
        this.isAudioUsable = isAudioUsable;
    }

    public final void setAudioUserCode(String audioUserCode) {
        this.audioUserCode = audioUserCode;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show through getCategory().
     */
    public final void setCategory(List<String> category) {
        this.category = category;
    }

    public final void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public final void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public final void setCollectionContentCount(Integer collectionContentCount) {
        this.collectionContentCount = collectionContentCount;
    }

    public final void setCollectionEnable(Integer isCollectionEnable) {
        this.isCollectionEnable = isCollectionEnable;
    }

    public final void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public final void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public final void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public final void setContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
    }

    public final void setContentLike(Integer isContentLike) {
        this.isContentLike = isContentLike;
    }

    public final void setContentReportCount(Integer contentReportCount) {
        this.contentReportCount = contentReportCount;
    }

    public final void setContentScore(String contentScore) {
        this.contentScore = contentScore;
    }

    public final void setContentSequenceNo(Integer contentSequenceNo) {
        this.contentSequenceNo = contentSequenceNo;
    }

    public final void setContentURL(String contentURL) {
        this.contentURL = contentURL;
    }

    public final void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public final void setFollowUser(Integer isFollowUser) {
        this.isFollowUser = isFollowUser;
    }

    /**
     * Stores the given reference as is, so the same sharing applies as for category.
     */
    public final void setHashTags(List<String> hashTags) {
        this.hashTags = hashTags;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setInTrendingList(String isInTrendingList) {
        this.isInTrendingList = isInTrendingList;
    }

    public final void setLanguage(String language) {
        this.language = language;
    }

    public final void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public final void setLocation(String location) {
        this.location = location;
    }

    public final void setModeratedAt(String moderatedAt) {
        this.moderatedAt = moderatedAt;
    }

    public final void setModerator(String moderator) {
        this.moderator = moderator;
    }

    public final void setMusicTitle(String musicTitle) {
        this.musicTitle = musicTitle;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPremium(String isPremium) {
        this.isPremium = isPremium;
    }

    public final void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public final void setRatting(Integer ratting) {
        this.ratting = ratting;
    }

    public final void setScriptCommentCount(String scriptCommentCount) {
        this.scriptCommentCount = scriptCommentCount;
    }

    public final void setScriptLikeCount(String scriptLikeCount) {
        this.scriptLikeCount = scriptLikeCount;
    }

    public final void setScriptShareCount(String scriptShareCount) {
        this.scriptShareCount = scriptShareCount;
    }

    public final void setScriptViewCount(String scriptViewCount) {
        this.scriptViewCount = scriptViewCount;
    }

    public final void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public final void setStatus(Integer status) {
        this.status = status;
    }

    public final void setTagUsers(String tagUsers) {
        this.tagUsers = tagUsers;
    }

    public final void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public final void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public final void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    public final void setUserTag(String userTag) {
        this.userTag = userTag;
    }

    public final void setVideoHeight(String videoHeight) {
        this.videoHeight = videoHeight;
    }

    public final void setVideoWidth(String videoWidth) {
        this.videoWidth = videoWidth;
    }

    public final void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public final void setViewed(Integer isViewed) {
        this.isViewed = isViewed;
    }


    /**
     * Each annotation gives the exact JSON key Gson reads into the field below. The key, not the
     * Java field name, must match the server's spelling, or the field stays null.
     */
    @SerializedName("audioId")
    private String audioId;

    @SerializedName("audioURL")
    private String audioURL;

    @SerializedName("audioUserCode")
    private String audioUserCode;


    @SerializedName("category")
    private List<String> category;

    /**
     * This key is snake_case while many of its neighbours are camelCase. The annotation bridges
     * the two, so changing either the key string or the JSON alone leaves the field unfilled.
     */
    @SerializedName("channel_id")
    private String channelId;

    @SerializedName("channel_name")
    private String channelName;

    @SerializedName("collection_content_count")
    private Integer collectionContentCount;

    @SerializedName("collection_id")
    private String collectionId;

    @SerializedName("collection_name")
    private String collectionName;

    @SerializedName("commentCount")
    private String commentCount;

    @SerializedName("contentDescription")
    private String contentDescription;

    @SerializedName("contentReportCount")
    private Integer contentReportCount;

    @SerializedName("contentScore")
    private String contentScore;

    @SerializedName("content_sequence_no")
    private Integer contentSequenceNo;

    @SerializedName("contentURL")
    private String contentURL;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("hashTags")
    private List<String> hashTags;

    /**
     * Maps the JSON key "_id" onto the field id, which getId() returns.
     */
    @SerializedName("_id")
    private String id;

    @SerializedName("isAllowComment")
    private Integer isAllowComment;

    @SerializedName("isAllowDownload")
    private Integer isAllowDownload;

    @SerializedName("isAudioUsable")
    private Integer isAudioUsable;

    @SerializedName("isCollectionEnable")
    private Integer isCollectionEnable;

    @SerializedName("isContentLike")
    private Integer isContentLike;

    @SerializedName("isFollowUser")
    private Integer isFollowUser;

    @SerializedName("isInTrendingList")
    private String isInTrendingList;

    @SerializedName("isPremium")
    private String isPremium;

    /**
     * The key is "is_viewed" in snake_case, unlike the camelCase is-keys such as "isContentLike",
     * and it fills the field that isViewed() returns.
     */
    @SerializedName("is_viewed")
    private Integer isViewed;

    @SerializedName("language")
    private String language;

    @SerializedName("likeCount")
    private String likeCount;

    @SerializedName("location")
    private String location;

    @SerializedName("moderated_at")
    private String moderatedAt;

    @SerializedName("moderator")
    private String moderator;

    @SerializedName("musicTitle")
    private String musicTitle;

    @SerializedName("name")
    private String name;

    @SerializedName("profilePhoto")
    private String profilePhoto;

    /**
     * The key is spelled "ratting" and the field and accessors use the same spelling. Changing the
     * annotation string means this key is no longer read.
     */
    @SerializedName("ratting")
    private Integer ratting;

    @SerializedName("scriptCommentCount")
    private String scriptCommentCount;

    @SerializedName("scriptLikeCount")
    private String scriptLikeCount;

    @SerializedName("scriptShareCount")
    private String scriptShareCount;

    @SerializedName("scriptViewCount")
    private String scriptViewCount;

    @SerializedName("shareCount")
    private String shareCount;

    @SerializedName("status")
    private Integer status;

    @SerializedName("tagUsers")
    private String tagUsers;

    @SerializedName("thumbnailURL")
    private String thumbnailURL;

    /**
     * "updated_at" and "created_at" are the snake_case keys behind updatedAt and createdAt. The
     * annotations let the Java names differ from the JSON.
     */
    @SerializedName("updated_at")
    private String updatedAt;

    @SerializedName("userCode")
    private String userCode;

    @SerializedName("userName")
    private String userName;

    @SerializedName("userTag")
    private String userTag;

    @SerializedName("videoHeight")
    private String videoHeight;

    @SerializedName("videoWidth")
    private String videoWidth;

    @SerializedName("viewCount")
    private String viewCount;
}
