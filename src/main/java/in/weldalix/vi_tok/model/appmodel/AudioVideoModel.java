/*
 * Holds one audio or video entry's metadata and trimming state as mutable fields, and moves it
 * between Android components through a Parcel. A Parcel is read by position, not by name, so the
 * Parcel constructor must read fields in exactly the order writeToParcel writes them. CREATOR is
 * how Android rebuilds an instance from that stream. compareTo looks only at the display name, and
 * the category-name getter turns null into an empty string.
 */
package in.weldalix.vi_tok.model.appmodel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Implements raw Comparable, so compareTo takes Object and casts it; passing anything that is not
 * an AudioVideoModel throws ClassCastException.
 */
public class AudioVideoModel implements Parcelable, Comparable {
    private String audioTitle;
    private String audioArtist;
    private String audioPath;
    private String audioDisplayName;
    private String audioSongDuration;
    private String videoSize;
    private long audioId;
    /**
     * Only this object field has a non-null default, so an instance made with the no-arg
     * constructor starts with an empty string here while the other object fields start as null.
     */
    private String stringAudioId="";
    private String creationDate;
    private boolean isPlaying;
    private String originalAudioPath;
    private long startPos;
    private long endPos;
    private float minCoordinate;
    private float maxCoordinate;
    private int scrollPos;
    /**
     * trimAudioDuration and trimmedSong are not written by writeToParcel, so a copy rebuilt from a
     * Parcel has them as null and false whatever the sender held.
     */
    private String trimAudioDuration;
    private boolean trimmedSong;
    private String audioCategoryName;
    private String audioCategoryID;
    private String audioUseCount;
    private String audioThumbUrl;
    private String thumbnailId;


    /**
     * Reads fields in the same order writeToParcel writes them. The Parcel carries no field names,
     * so adding or moving a read on only one side shifts every later value into the wrong field.
     */
    protected AudioVideoModel(Parcel in) {
        audioTitle = in.readString();
        audioArtist = in.readString();
        audioPath = in.readString();
        audioDisplayName = in.readString();
        audioSongDuration = in.readString();
        audioId = in.readLong();
        stringAudioId = in.readString();
        creationDate = in.readString();
        videoSize = in.readString();
        thumbnailId = in.readString();
        // The flag travels as one byte, and any non-zero byte reads back as true, matching the 1
        // or 0 that writeToParcel writes.
        isPlaying = in.readByte() != 0;
        originalAudioPath = in.readString();
        startPos = in.readLong();
        endPos = in.readLong();
        minCoordinate = in.readFloat();
        maxCoordinate = in.readFloat();
        scrollPos = in.readInt();
        audioUseCount = in.readString();
        audioCategoryName = in.readString();
        audioCategoryID = in.readString();
        audioThumbUrl = in.readString();

    }

    /**
     * Android finds this public static field by name when it unparcels an instance, for example
     * from an Intent extra. newArray only allocates an array of the requested length filled with
     * nulls.
     */
    public static final Creator<AudioVideoModel> CREATOR = new Creator<AudioVideoModel>() {
        @Override
        public AudioVideoModel createFromParcel(Parcel in) {
            return new AudioVideoModel(in);
        }

        @Override
        public AudioVideoModel[] newArray(int size) {
            return new AudioVideoModel[size];
        }
    };

    /**
     * Returns 0 when the two display names are equal and 1 otherwise, so it tells same from
     * different but gives no order. For names "a" and "b", both a.compareTo(b) and b.compareTo(a)
     * return 1. equals is called on the argument's display name, so a null name there throws
     * NullPointerException, while a null name on this object just gives 1.
     */
    @Override
    public int compareTo(Object o) {
            AudioVideoModel audioVideoModel=(AudioVideoModel) o;
        if(audioVideoModel.getAudioDisplayName().equals(audioDisplayName)){
            return 0;
        }else {
            return 1;
        }
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public String getAudioSongDuration() {
        return audioSongDuration;
    }

    public void setAudioSongDuration(String audioSongDuration) {
        this.audioSongDuration = audioSongDuration;
    }

    public String getAudioThumbUrl() {
        return audioThumbUrl;
    }

    public void setAudioThumbUrl(String audioThumbUrl) {
        this.audioThumbUrl = audioThumbUrl;
    }

    public int getScrollPos() {
        return scrollPos;
    }

    public void setScrollPos(int scrollPos) {
        this.scrollPos = scrollPos;
    }

    public String getOriginalAudioPath() {
        return originalAudioPath;
    }

    public void setOriginalAudioPath(String originalAudioPath) {
        this.originalAudioPath = originalAudioPath;
    }

    public String getTrimAudioDuration() {
        return trimAudioDuration;
    }

    public void setTrimAudioDuration(String trimAudioDuration) {
        this.trimAudioDuration = trimAudioDuration;
    }

    public long getEndPos() {
        return endPos;
    }

    public void setEndPos(long endPos) {
        this.endPos = endPos;
    }

    public long getStartPos() {
        return startPos;
    }

    public float getMaxCoordinate() {
        return maxCoordinate;
    }

    public void setMaxCoordinate(float maxCoordinate) {
        this.maxCoordinate = maxCoordinate;
    }

    public float getMinCoordinate() {
        return minCoordinate;
    }

    public void setMinCoordinate(float minCoordinate) {
        this.minCoordinate = minCoordinate;
    }

    public void setStartPos(long startPos) {
        this.startPos = startPos;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public boolean isTrimmedSong() {
        return trimmedSong;
    }

    public void setTrimmedSong(boolean trimmedSong) {
        this.trimmedSong = trimmedSong;
    }

    public AudioVideoModel() {
    }

    public String getAudioTitle() {
        return audioTitle;
    }

    public void setAudioTitle(String audioTitle) {
        this.audioTitle = audioTitle;
    }

    public String getAudioArtist() {
        return audioArtist;
    }

    public void setAudioArtist(String audioArtist) {
        this.audioArtist = audioArtist;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public String getAudioDisplayName() {
        return audioDisplayName;
    }

    public void setAudioDisplayName(String audioDisplayName) {
        this.audioDisplayName = audioDisplayName;
    }

    public long getAudioId() {
        return audioId;
    }

    public void setAudioId(long audioId) {
        this.audioId = audioId;
    }

    /**
     * getAlbumId and setAlbumId read and write the same audioId field as getAudioId and
     * setAudioId, so setting either one overwrites the value the other returns.
     */
    public long getAlbumId() {
        return audioId;
    }

    public void setAlbumId(long audioId) {
        this.audioId = audioId;
    }

    public String getStringAudioId() {
        return stringAudioId;
    }

    public void setStringAudioId(String stringAudioId) {
        this.stringAudioId = stringAudioId;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }


    public String getAudioCategoryName() {
        // TextUtils.isEmpty is true for both null and "", so this getter never returns null; a
        // stored null comes back as "".
        return TextUtils.isEmpty(audioCategoryName)?"":audioCategoryName;
    }

    public void setAudioCategoryName(String audioCategoryName) {
        this.audioCategoryName = audioCategoryName;
    }

    public String getAudioCategoryID() {
        return audioCategoryID;
    }

    public void setAudioCategoryID(String audioCategoryID) {
        this.audioCategoryID = audioCategoryID;
    }

    public String getAudioUseCount() {
        return audioUseCount;
    }

    public void setAudioUseCount(String audioUseCount) {
        this.audioUseCount = audioUseCount;
    }

    public String getThumbnailId() {
        return thumbnailId;
    }

    public void setThumbnailId(String thumbnailId) {
        this.thumbnailId = thumbnailId;
    }

    /**
     * 0 means the parcelled content holds no file descriptors; every value written is a string or
     * a primitive.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 21 of the 23 fields, and this order is the wire format the Parcel constructor relies
     * on. It differs from declaration order: videoSize and thumbnailId follow creationDate, and
     * the category fields come after audioUseCount. A new field must be added at the same position
     * in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(audioTitle);
        dest.writeString(audioArtist);
        dest.writeString(audioPath);
        dest.writeString(audioDisplayName);
        dest.writeString(audioSongDuration);
        dest.writeLong(audioId);
        dest.writeString(stringAudioId);
        dest.writeString(creationDate);
        dest.writeString(videoSize);
        dest.writeString(thumbnailId);
        dest.writeByte((byte) (isPlaying ? 1 : 0));
        dest.writeString(originalAudioPath);
        dest.writeLong(startPos);
        dest.writeLong(endPos);
        dest.writeFloat(minCoordinate);
        dest.writeFloat(maxCoordinate);
        dest.writeInt(scrollPos);
        dest.writeString(audioUseCount);
        dest.writeString(audioCategoryName);
        dest.writeString(audioCategoryID);
        dest.writeString(audioThumbUrl);
    }
}
