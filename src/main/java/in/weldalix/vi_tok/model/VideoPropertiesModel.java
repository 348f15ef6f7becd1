/*
 * Holds the measured properties of one video (duration, MIME type, bit count, frame value, height
 * and width) so they can be moved between Android components as a Parcelable. Fields are filled
 * through the setters or restored from a Parcel. writeToParcel and the Parcel constructor must
 * read and write the six fields in the same order and with the same types, or each value after the
 * first mismatch lands in the wrong field.
 */
package in.weldalix.vi_tok.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoPropertiesModel implements Parcelable {

    private long videoDuration;
    private String mimeType;
    /**
     * Kept as a long and written to the Parcel with writeLong, so changing its type means changing
     * both writeToParcel and the Parcel constructor.
     */
    private long videoBits;
    /**
     * Stored as a String, not a number, so it is written to and read from the Parcel with
     * writeString and readString.
     */
    private String videoFrames;
    private int videoHeight;
    private int videoWidth;

    /**
     * Leaves the numbers at 0 and the two strings at null until the setters are called;
     * writeString and readString carry those nulls through a Parcel as null.
     */
    public VideoPropertiesModel() {

    }

    /**
     * Reads in exactly the order writeToParcel writes: long, String, long, String, int, int.
     */
    protected VideoPropertiesModel(Parcel in) {
        videoDuration = in.readLong();
        mimeType = in.readString();
        videoBits = in.readLong();
        videoFrames = in.readString();
        videoHeight = in.readInt();
        videoWidth = in.readInt();
    }

    /**
     * Android uses this static field, found by the name CREATOR, to rebuild instances and arrays
     * when unparceling.
     */
    public static final Creator<VideoPropertiesModel> CREATOR = new Creator<VideoPropertiesModel>() {
        @Override
        public VideoPropertiesModel createFromParcel(Parcel in) {
            return new VideoPropertiesModel(in);
        }

        @Override
        public VideoPropertiesModel[] newArray(int size) {
            return new VideoPropertiesModel[size];
        }
    };

    public String getMimeType() {
        return mimeType;
    }

    public long getVideoBits() {
        return videoBits;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public String getVideoFrames() {
        return videoFrames;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setVideoBits(long videoBits) {
        this.videoBits = videoBits;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoFrames(String videoFrames) {
        this.videoFrames = videoFrames;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored; all six fields are always written in a fixed order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(videoDuration);
        parcel.writeString(mimeType);
        parcel.writeLong(videoBits);
        parcel.writeString(videoFrames);
        parcel.writeInt(videoHeight);
        parcel.writeInt(videoWidth);
    }
}
