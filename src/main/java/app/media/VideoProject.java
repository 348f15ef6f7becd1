/*
 * Holds what is known about one clip or image in an editing project: source paths, trim and sync
 * times, effect names, playback settings, attached models and text metadata. It travels between
 * components as a Parcel; writeToParcel and the Parcel constructor handle the same fields in one
 * fixed order, and every field except the timeline crosses. clone returns a shallow copy, so the
 * copy shares referenced objects such as the media info, clip and timeline with the original.
 * Several accessors differ from their fields: setVideoPath sets path, setImage sets mediaInfo,
 * setVideo sets effect, and setDuration sets totalDuration.
 */
package app.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.meicam.sdk.NvsTimeline;

import in.weldalix.vi_tok.jetcamera.models.AssetsApply;
import in.weldalix.vi_tok.jetcamera.models.WkVideoClip;
import in.weldalix.vi_tok.model.VideoPropertiesModel;
import in.weldalix.vi_tok.model.appmodel.AudioVideoModel;

public class VideoProject implements Parcelable, Cloneable {
    private long id;
    /**
     * Read and written through setVideoPath and getVideoPath, and parceled as the first string.
     */
    private String path;
    private String coverPath;
    private String musicPath;

    private String caption;


    private String filterName;
    private String stickerName;
    private String transitionName;

    private String remark;

    private String note;

    /**
     * Trim bounds and offset are stored exactly as passed in, and they are parceled right after id
     * in this order.
     */
    private long trimStart;
    private long trimEnd;
    private long offset;

    private String title;
    private String subtitle;
    private String description;

    private int layer;

    /**
     * Exposed through getVideo and setVideo despite the field name; it is parceled as a nested
     * Parcelable.
     */
    private VideoItem effect;

    private boolean reversed;
    private float speed;
    private boolean stabilized;
    private boolean mirrored;
    /**
     * rotation and zoom are stored and parceled as given, and no range is applied to them here.
     */
    private int rotation;
    private int zoom;
    private boolean locked;
    private float pitch;
    private float alpha;
    private String maskPath;
    /**
     * The timeline is never written to the parcel, so a copy rebuilt from a Parcel has it null.
     */
    private NvsTimeline timeline;
    private VideoPropertiesModel properties;
    private AudioVideoModel audio;
    private AssetsApply assets;
    private WkVideoClip clip;
    /**
     * Returned by getDuration and set by setDuration; clipDuration further down is a separate
     * value.
     */
    private long totalDuration;
    /**
     * Starts false and crosses the Parcel as a single byte.
     */
    private boolean ready = false;


    /**
     * Set through setImage; getImagePath reads its path.
     */
    private LocalMediaInfo mediaInfo;

    /**
     * Boxed, with a default of 0L; writeToParcel unboxes them with writeLong, so setting either
     * one to null makes parceling throw a NullPointerException.
     */
    private Long startTime = 0L;
    private Long endTime = 0L;

    /**
     * Public and boxed, so it is set directly without an accessor; like startTime, it must be
     * non-null when the object is parceled.
     */
    public Boolean looping = false;

    /**
     * The sync values are stored and parceled as given; nothing here derives one from another or
     * from the trim bounds.
     */
    private long clipDuration;
    private long syncStart;
    private long syncEnd;
    private long syncStartTime;
    private long syncEndTime;
    private String slotId;
    private String extraInfo;
    /**
     * removed has a getter but no setter; only the Parcel constructor assigns it.
     */
    private boolean trimmed;
    private boolean removed;
    private boolean converted;
    private String collectionName;
    private String audioId;
    private String audioType;
    private String musicTitle;
    private String mlKitLabels;
    private String thumbnailUrl;
    private String videoSource;
    private String contentDescription;
    private String draftVideoUrl;

    /**
     * Fields keep Java defaults, except ready, startTime, endTime and looping, which start as
     * false, 0L, 0L and false.
     */
    public VideoProject() {
    }

    /** The picked image's path; null for a video clip. */
    public String getImagePath() {
        return mediaInfo != null ? mediaInfo.getPath() : null;
    }

    public long getClipDuration() {
        return clipDuration;
    }

    public void setClipDuration(long clipDuration) {
        this.clipDuration = clipDuration;
    }

    public long getSyncStart() {
        return syncStart;
    }

    public void setSyncStart(long syncStart) {
        this.syncStart = syncStart;
    }

    public long getSyncEnd() {
        return syncEnd;
    }

    public void setSyncEnd(long syncEnd) {
        this.syncEnd = syncEnd;
    }

    public long getSyncStartTime() {
        return syncStartTime;
    }

    public void setSyncStartTime(long syncStartTime) {
        this.syncStartTime = syncStartTime;
    }

    public long getSyncEndTime() {
        return syncEndTime;
    }

    public void setSyncEndTime(long syncEndTime) {
        this.syncEndTime = syncEndTime;
    }

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setTrimmed(boolean trimmed) {
        this.trimmed = trimmed;
    }

    public boolean isRemoved() {
        return removed;
    }

    public boolean isTrimmed() {
        return trimmed;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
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

    public String getMusicTitle() {
        return musicTitle;
    }

    public void setMusicTitle(String musicTitle) {
        this.musicTitle = musicTitle;
    }

    public String getMlKitLabels() {
        return mlKitLabels;
    }

    public void setMlKitLabels(String mlKitLabels) {
        this.mlKitLabels = mlKitLabels;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public void setContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
    }

    public String getDraftVideoUrl() {
        return draftVideoUrl;
    }

    public void setDraftVideoUrl(String draftVideoUrl) {
        this.draftVideoUrl = draftVideoUrl;
    }

    public boolean isConverted() {
        return converted;
    }

    public void setConverted(boolean converted) {
        this.converted = converted;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public VideoItem getVideo() {
        return effect;
    }


    public VideoPropertiesModel getProperties() {
        return properties;
    }


    public String getSubtitle() {
        return subtitle;
    }

    public WkVideoClip getClip() {
        return clip;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isReversed() {
        return reversed;
    }

    public boolean isReady() {
        return ready;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setAssets(AssetsApply assets) {
        this.assets = assets;
    }

    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setAudio(AudioVideoModel audio) {
        this.audio = audio;
    }

    public void setStickerName(String stickerName) {
        this.stickerName = stickerName;
    }

    public void setTransitionName(String transitionName) {
        this.transitionName = transitionName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTrimStart(long trimStart) {
        this.trimStart = trimStart;
    }

    /**
     * Sets the field path, which getVideoPath returns.
     */
    public void setVideoPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Stores the LocalMediaInfo whose path getImagePath returns.
     */
    public void setImage(LocalMediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }


    public AssetsApply getAssets() {
        return assets;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public String getMusicPath() {
        return musicPath;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public String getCaption() {
        return caption;
    }

    public void setMaskPath(String maskPath) {
        this.maskPath = maskPath;
    }

    /**
     * Object.clone copies the fields one by one, so the copy shares timeline, mediaInfo, clip,
     * properties, audio and the other object references with the original; an object changed
     * through either copy is seen by both.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getCoverPath() {
        return coverPath;
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public AudioVideoModel getAudio() {
        return audio;
    }


    public String getTransitionName() {
        return transitionName;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public int getLayer() {
        return layer;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public String getDescription() {
        return description;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTrimStart() {
        return trimStart;
    }


    public void setOffset(long offset) {
        this.offset = offset;
    }

    public String getVideoPath() {
        return path;
    }


    public void setTrimEnd(long trimEnd) {
        this.trimEnd = trimEnd;
    }

    public String getTitle() {
        return title;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


    public LocalMediaInfo getImage() {
        return mediaInfo;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public float getAlpha() {
        return alpha;
    }

    /**
     * Kept only in memory on this instance; a clone shares the same timeline object.
     */
    public void setTimeline(NvsTimeline timeline) {
        this.timeline = timeline;
    }

    /**
     * Sets totalDuration, not clipDuration.
     */
    public void setDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }

    public float getPitch() {
        return pitch;
    }


    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public float getSpeed() {
        return speed;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public int getZoom() {
        return zoom;
    }

    public void setVideo(VideoItem effect) {
        this.effect = effect;
    }

    public int getRotation() {
        return rotation;
    }

    public void setProperties(VideoPropertiesModel properties) {
        this.properties = properties;
    }

    public long getId() {
        return id;
    }

    public long getOffset() {
        return offset;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public long getTrimEnd() {
        return trimEnd;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Delegates to the protected Parcel constructor, which reads the fields back in write order.
     */
    public static final Creator<VideoProject> CREATOR = new Creator<VideoProject>() {
        @Override
        public VideoProject createFromParcel(Parcel in) {
            return new VideoProject(in);
        }

        @Override
        public VideoProject[] newArray(int size) {
            return new VideoProject[size];
        }
    };


    /**
     * The order of writes here is the wire format shared with the Parcel constructor: adding,
     * removing or moving a write without the same change there misaligns every later read. title
     * is written last, apart from the other strings, so it must also be read last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.trimStart);
        dest.writeLong(this.trimEnd);
        dest.writeLong(this.offset);
        dest.writeString(this.path);
        dest.writeString(this.musicPath);
        dest.writeString(this.coverPath);
        dest.writeString(this.caption);
        dest.writeString(this.filterName);
        dest.writeString(this.stickerName);
        dest.writeString(this.transitionName);
        dest.writeString(this.remark);
        dest.writeString(this.note);
        dest.writeString(this.subtitle);
        dest.writeString(this.description);

        dest.writeInt(this.layer);
        // writeParcelable records each nested object's class name, so a null effect, mediaInfo,
        // properties, assets, clip or audio is written as null and read back as null.
        dest.writeParcelable(this.effect, flags);
        dest.writeParcelable(this.mediaInfo, flags);
        dest.writeLong(this.totalDuration);
        // Each boolean goes out as a byte of 1 or 0; the constructor reads any non-zero byte as
        // true.
        dest.writeByte((byte) (this.reversed ? 1 : 0));
        dest.writeFloat(this.speed);
        dest.writeByte((byte) (this.stabilized ? 1 : 0));
        dest.writeByte((byte) (this.mirrored ? 1 : 0));
        dest.writeInt(this.rotation);
        dest.writeInt(this.zoom);
        dest.writeByte((byte) (this.locked ? 1 : 0));
        dest.writeFloat(this.pitch);
        dest.writeFloat(this.alpha);
        dest.writeString(this.maskPath);
        dest.writeParcelable(this.properties, flags);
        dest.writeParcelable(this.assets, flags);
        dest.writeParcelable(this.clip, flags);
        dest.writeByte((byte) (ready ? 1 : 0));
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeByte((byte) (looping ? 1 : 0));
        dest.writeParcelable(audio, flags);
        dest.writeLong(clipDuration);
        dest.writeLong(syncStart);
        dest.writeLong(syncEnd);
        dest.writeLong(syncStartTime);
        dest.writeLong(syncEndTime);
        dest.writeString(slotId);
        dest.writeString(extraInfo);
        dest.writeByte((byte) (trimmed ? 1 : 0));
        dest.writeByte((byte) (removed ? 1 : 0));
        dest.writeByte((byte) (converted ? 1 : 0));
        dest.writeString(collectionName);
        dest.writeString(audioId);
        dest.writeString(audioType);
        dest.writeString(musicTitle);
        dest.writeString(mlKitLabels);
        dest.writeString(thumbnailUrl);
        dest.writeString(videoSource);
        dest.writeString(contentDescription);
        dest.writeString(draftVideoUrl);
        dest.writeString(title);

    }

    public String getNote() {
        return note;
    }

    public void setClip(WkVideoClip clip) {
        this.clip = clip;
    }

    public NvsTimeline getTimeline() {
        return timeline;
    }

    public long getDuration() {
        return totalDuration;
    }

    /**
     * Each read mirrors one write in writeToParcel. The class loader passed to readParcelable lets
     * the Parcel find the CREATOR of each nested class.
     */
    protected VideoProject(Parcel in) {
        id = in.readLong();
        trimStart = in.readLong();
        trimEnd = in.readLong();
        offset = in.readLong();
        path = in.readString();
        musicPath = in.readString();
        coverPath = in.readString();
        caption = in.readString();
        filterName = in.readString();
        stickerName = in.readString();
        transitionName = in.readString();
        remark = in.readString();
        note = in.readString();
        subtitle = in.readString();
        description = in.readString();
        layer = in.readInt();
        // Read with the VideoItem loader into effect, which getVideo returns.
        effect = in.readParcelable(VideoItem.class.getClassLoader());

        mediaInfo = in.readParcelable(LocalMediaInfo.class.getClassLoader());
        totalDuration = in.readLong();
        reversed = in.readByte() != 0;
        speed = in.readFloat();
        stabilized = in.readByte() != 0;
        mirrored = in.readByte() != 0;
        rotation = in.readInt();
        zoom = in.readInt();
        locked = in.readByte() != 0;
        pitch = in.readFloat();
        alpha = in.readFloat();
        maskPath = in.readString();
        properties = in.readParcelable(VideoPropertiesModel.class.getClassLoader());
        assets = in.readParcelable(AssetsApply.class.getClassLoader());
        clip = in.readParcelable(WkVideoClip.class.getClassLoader());
        // Assigning readLong to the boxed startTime and endTime autoboxes the values, so after a
        // round trip they are never null.
        ready = in.readByte() != 0;
        startTime = in.readLong();
        endTime = in.readLong();
        // looping becomes Boolean true or false from the byte, with any non-zero byte read as
        // true.
        looping = in.readByte() != 0;
        audio = in.readParcelable(AudioVideoModel.class.getClassLoader());
        clipDuration = in.readLong();
        syncStart = in.readLong();
        syncEnd = in.readLong();
        syncStartTime = in.readLong();
        syncEndTime = in.readLong();
        slotId = in.readString();
        extraInfo = in.readString();
        trimmed = in.readByte() != 0;
        removed = in.readByte() != 0;
        converted = in.readByte() != 0;
        collectionName = in.readString();
        audioId = in.readString();
        audioType = in.readString();
        musicTitle = in.readString();
        mlKitLabels = in.readString();
        thumbnailUrl = in.readString();
        videoSource = in.readString();
        contentDescription = in.readString();
        draftVideoUrl = in.readString();
        // title is read last to match its position at the end of writeToParcel.
        title = in.readString();
    }
}
