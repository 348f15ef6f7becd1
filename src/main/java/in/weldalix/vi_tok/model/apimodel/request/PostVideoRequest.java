/*
 * Holds strings, flags, counts and two nested objects, and lets Android pass them between
 * components as a Parcel. writeToParcel flattens every field in one fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two lists must
 * always change together. Booleans travel as single bytes, and locale and assetsApply are written
 * as nested Parcelables. The nested LocaleBean follows the same write/read pairing for its four
 * strings. The getters and setters only store and return values.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import android.os.Parcel;
import android.os.Parcelable;

import in.weldalix.vi_tok.jetcamera.models.AssetsApply;

public class PostVideoRequest implements Parcelable {
    private String userCode;
    private String contentDescription;
    private String musicTitle;
    private String contentFile;
    private String thumbnailFile;
    /**
     * The type here is the static LocaleBean nested at the end of this class, not the apimodel one
     * the other request classes import, because this file imports no other LocaleBean.
     */
    private LocaleBean locale;
    private String videoSource;
    private String audioId;
    private String audioType;
    private String draftVideoUrl;
    private String tagUsers;
    private String category;
    private String languageId;
    private String languageName;
    private String collectionId;
    private String collectionName;
    private int collectionPrivacy;
    /**
     * These four flags each cross the Parcel as one byte.
     */
    private boolean isVideoTransCoded;
    private boolean isSelected;
    private boolean isEdited;
    private boolean isPosted;
    /**
     * isAllowDownload and isChannelPermissionOn are ints despite their is-prefix. They go through
     * writeInt and readInt, so any int value survives a round trip, not only 0 and 1.
     */
    private int isAllowDownload;
    private int isChannelPermissionOn;

    private String mlKitLabels;
    private long duration;
    private AssetsApply assetsApply;
    private int photoCount;
    private int videoCount;

    /**
     * After this constructor, strings and nested objects are null, numbers are 0 and flags are
     * false until setters fill them.
     */
    public PostVideoRequest() {
    }

    /**
     * Parcel data carries no field names, so reads must follow the write order exactly. If
     * musicTitle were read before contentDescription, their values would swap without any error.
     */
    protected PostVideoRequest(Parcel in) {
        userCode = in.readString();
        contentDescription = in.readString();
        musicTitle = in.readString();
        contentFile = in.readString();
        thumbnailFile = in.readString();
        // The class loader lets readParcelable find the nested LocaleBean class and its CREATOR.
        locale = in.readParcelable(LocaleBean.class.getClassLoader());
        videoSource = in.readString();
        audioId = in.readString();
        audioType = in.readString();
        draftVideoUrl = in.readString();
        tagUsers = in.readString();
        category = in.readString();
        languageId = in.readString();
        languageName = in.readString();
        collectionId = in.readString();
        collectionName = in.readString();
        collectionPrivacy = in.readInt();
        // A byte of 0 reads as false and any other byte as true. writeToParcel writes only 1 or 0,
        // so isVideoTransCoded true goes out as 1 and comes back true.
        isVideoTransCoded = in.readByte() != 0;
        isSelected = in.readByte() != 0;
        isEdited = in.readByte() != 0;
        isPosted = in.readByte() != 0;
        isAllowDownload = in.readInt();
        isChannelPermissionOn = in.readInt();
        mlKitLabels = in.readString();
        duration = in.readLong();
        // assetsApply must be a Parcelable for writeParcelable to accept it. Its own class loader
        // is passed so its CREATOR can be found.
        assetsApply = in.readParcelable(AssetsApply.class.getClassLoader());
        photoCount = in.readInt();
        videoCount = in.readInt();
    }

    /**
     * Android looks up this static field by name to rebuild instances. createFromParcel hands the
     * Parcel to the protected constructor, and newArray returns an array of the given size filled
     * with nulls.
     */
    public static final Creator<PostVideoRequest> CREATOR = new Creator<PostVideoRequest>() {
        @Override
        public PostVideoRequest createFromParcel(Parcel in) {
            return new PostVideoRequest(in);
        }

        @Override
        public PostVideoRequest[] newArray(int size) {
            return new PostVideoRequest[size];
        }
    };

    public AssetsApply getAssetsApply() {
        return assetsApply;
    }

    public String getAudioId() {
        return audioId;
    }

    public String getAudioType() {
        return audioType;
    }

    public String getCategory() {
        return category;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public int getCollectionPrivacy() {
        return collectionPrivacy;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public String getContentFile() {
        return contentFile;
    }

    public String getDraftVideoUrl() {
        return draftVideoUrl;
    }

    public long getDuration() {
        return duration;
    }

    public int getIsAllowDownload() {
        return isAllowDownload;
    }

    public int getIsChannelPermissionOn() {
        return isChannelPermissionOn;
    }

    public String getLanguageId() {
        return languageId;
    }

    public String getLanguageName() {
        return languageName;
    }

    public LocaleBean getLocale() {
        return locale;
    }

    public String getMlKitLabels() {
        return mlKitLabels;
    }

    public String getMusicTitle() {
        return musicTitle;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public String getTagUsers() {
        return tagUsers;
    }

    public String getThumbnailFile() {
        return thumbnailFile;
    }

    public String getUserCode() {
        return userCode;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public boolean isEdited() {
        return isEdited;
    }

    public boolean isPosted() {
        return isPosted;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isVideoTransCoded() {
        return isVideoTransCoded;
    }

    public void setAssetsApply(AssetsApply assetsApply) {
        this.assetsApply = assetsApply;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setAudioType(String audioType) {
        this.audioType = audioType;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public void setCollectionPrivacy(int collectionPrivacy) {
        this.collectionPrivacy = collectionPrivacy;
    }

    public void setContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
    }

    public void setContentFile(String contentFile) {
        this.contentFile = contentFile;
    }

    public void setDraftVideoUrl(String draftVideoUrl) {
        this.draftVideoUrl = draftVideoUrl;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEdited(boolean edited) {
        isEdited = edited;
    }

    public void setIsAllowDownload(int isAllowDownload) {
        this.isAllowDownload = isAllowDownload;
    }

    public void setIsChannelPermissionOn(int isChannelPermissionOn) {
        this.isChannelPermissionOn = isChannelPermissionOn;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }

    public void setMlKitLabels(String mlKitLabels) {
        this.mlKitLabels = mlKitLabels;
    }

    public void setMusicTitle(String musicTitle) {
        this.musicTitle = musicTitle;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public void setPosted(boolean posted) {
        isPosted = posted;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTagUsers(String tagUsers) {
        this.tagUsers = tagUsers;
    }

    public void setThumbnailFile(String thumbnailFile) {
        this.thumbnailFile = thumbnailFile;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    public void setVideoTransCoded(boolean videoTransCoded) {
        isVideoTransCoded = videoTransCoded;
    }

    /**
     * Returning 0 declares that the flattened contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userCode);
        dest.writeString(contentDescription);
        dest.writeString(musicTitle);
        dest.writeString(contentFile);
        dest.writeString(thumbnailFile);
        // writeParcelable writes the class name before the object's data, and a null locale is
        // written as null and read back as null.
        dest.writeParcelable(locale, flags);
        dest.writeString(videoSource);
        dest.writeString(audioId);
        dest.writeString(audioType);
        dest.writeString(draftVideoUrl);
        dest.writeString(tagUsers);
        dest.writeString(category);
        dest.writeString(languageId);
        dest.writeString(languageName);
        dest.writeString(collectionId);
        dest.writeString(collectionName);
        dest.writeInt(collectionPrivacy);
        // Each flag becomes byte 1 or 0, in the same order the constructor reads them back.
        dest.writeByte((byte) (isVideoTransCoded ? 1 : 0));
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeByte((byte) (isEdited ? 1 : 0));
        dest.writeByte((byte) (isPosted ? 1 : 0));
        dest.writeInt(isAllowDownload);
        dest.writeInt(isChannelPermissionOn);
        dest.writeString(mlKitLabels);
        dest.writeLong(duration);
        // assetsApply is written near the end, after duration and before the two counts. The
        // constructor reads it at that same point.
        dest.writeParcelable(assetsApply, flags);
        dest.writeInt(photoCount);
        dest.writeInt(videoCount);
    }

    /**
     * Four locale strings that can travel inside a PostVideoRequest parcel. The class is static so
     * CREATOR can build it without an outer instance.
     */
    public static class LocaleBean implements Parcelable {
        private String version;
        private String platform;
        private String country;
        private String language;

        /**
         * This constructor leaves all four strings null, for callers that fill the object through
         * the setters.
         */
        public LocaleBean() {
        }

        public String getCountry() {
            return country;
        }

        public String getLanguage() {
            return language;
        }

        public String getPlatform() {
            return platform;
        }

        public String getVersion() {
            return version;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        /**
         * Reads version, platform, country and language in the order writeToParcel writes them. It
         * is public, unlike the outer class's protected Parcel constructor.
         */
        public LocaleBean(Parcel in) {
            version = in.readString();
            platform = in.readString();
            country = in.readString();
            language = in.readString();
        }

        /**
         * Called by readParcelable on the outer class to rebuild the locale. newArray returns an
         * array of nulls.
         */
        public static final Parcelable.Creator<LocaleBean> CREATOR = new Parcelable.Creator<LocaleBean>() {
            @Override
            public LocaleBean createFromParcel(Parcel in) {
                return new LocaleBean(in);
            }

            @Override
            public LocaleBean[] newArray(int size) {
                return new LocaleBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order here must match the Parcel constructor above: version, platform,
         * country, language.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(version);
            dest.writeString(platform);
            dest.writeString(country);
            dest.writeString(language);
        }
    }
}
