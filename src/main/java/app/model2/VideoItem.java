/*
 * Holds one video entry, with its text, image URLs, counters and display mode, and moves it
 * between components as a Parcelable. setRatioCode stores a ratio code and sets aspectRatio from
 * it, while setAspectRatio sets the ratio directly, so the later of the two calls wins.
 * writeToParcel and the Parcel constructor must keep the same field order. Natural ordering puts
 * the newest timestamp first.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.StringPairParcel;

public class VideoItem implements Parcelable, Comparable<VideoItem> {
    /**
     * The defaults for mode and type hold only for items built empty. A parcelled item takes the
     * written values instead.
     */
    private String mode = "stander";
    private long timestamp;
    private float aspectRatio;
    private long duration;
    private int count;
    private int likes;
    private int comments;
    private int shares;
    private int views;
    private int ratioCode;
    private int position;
    private int type = 0;
    private String label;
    private String title;
    private String thumbnailUrl;
    private String source;
    private String author;
    private String subtitle;
    private String tag;
    private String description;
    private String coverUrl;
    /**
     * Written with writeParcelable and read with StringPairParcel's class loader, and a null value
     * comes back as null.
     */
    private StringPairParcel metadata;

    public VideoItem() {
    }

    /**
     * Compares the argument's timestamp with this one, so later items sort first. With this=100
     * and a=300 the result is positive, which places this after a.
     */
    public int compareTimestamp(VideoItem a) {
        return Long.compare(a.getTimestamp(), getTimestamp());
    }

    /**
     * Natural ordering, so sorting a list puts the latest timestamp first. Equal timestamps
     * compare as 0, and a null argument throws.
     */
    @Override
    public int compareTo(VideoItem a) {
        return compareTimestamp(a);
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getMode() {
        return mode;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Keeps the code in ratioCode and derives aspectRatio from it, overwriting any value set by
     * setAspectRatio. Only the powers of two from 1 to 1024 have their own ratio, and any other
     * code, such as 0 or 3, gets 1.0f. For example, 64 gives 2.0f and 8 gives 0.75f.
     */
    public void setRatioCode(int ratioCode) {
        this.ratioCode = ratioCode;
        if (ratioCode == 2) {
            this.aspectRatio = 1.0f;
        } else if (ratioCode != 32 && ratioCode != 256) {
            if (ratioCode == 64) {
                this.aspectRatio = 2.0f;
            } else if (ratioCode != 128 && ratioCode != 512) {
                switch (ratioCode) {
                    case 1:
                        this.aspectRatio = 0.5625f;
                        return;
                    case 4:
                        this.aspectRatio = 1.7777778f;
                        return;
                    case 8:
                        this.aspectRatio = 0.75f;
                        return;
                    case 16:
                        this.aspectRatio = 1.3333334f;
                        return;
                    default:
                        // The nested switch handles 1024 alone, and every unmatched code, negative
                        // ones included, falls through to 1.0f.
                        switch (ratioCode) {
                            case 1024:
                                this.aspectRatio = 2.3333333f;
                                return;
                            default:
                                this.aspectRatio = 1.0f;
                                return;
                        }
                }
            } else {
                this.aspectRatio = ratioCode == 128 ? 0.41841003f : 0.42857143f;
            }
        } else {
            this.aspectRatio = ratioCode == 32 ? 0.5f : 0.39215687f;
        }
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * Sets the ratio without touching ratioCode, so the two can disagree until setRatioCode is
     * called again.
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Writes aspectRatio as well as ratioCode, so a rebuilt item keeps its ratio without calling
     * setRatioCode. timestamp and title are not written, so after a round trip they are 0 and
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeFloat(this.aspectRatio);
        dest.writeString(this.label);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.source);
        dest.writeString(this.author);
        dest.writeString(this.subtitle);
        dest.writeString(this.tag);
        dest.writeString(this.description);
        dest.writeString(this.coverUrl);
        dest.writeLong(this.duration);
        dest.writeInt(this.count);
        dest.writeInt(this.likes);
        dest.writeInt(this.comments);
        dest.writeInt(this.shares);
        dest.writeInt(this.views);
        dest.writeInt(this.ratioCode);
        dest.writeInt(this.position);
        dest.writeString(this.mode);
        dest.writeInt(this.type);
        dest.writeParcelable(this.metadata, flags);
    }

    /**
     * The field initialisers run first, then the parcel values overwrite mode and type. Any change
     * to the order here or in writeToParcel shifts every later read.
     */
    protected VideoItem(Parcel in) {

        this.aspectRatio = in.readFloat();
        this.label = in.readString();
        this.thumbnailUrl = in.readString();
        this.source = in.readString();
        this.author = in.readString();
        this.subtitle = in.readString();
        this.tag = in.readString();
        this.description = in.readString();
        this.coverUrl = in.readString();
        this.duration = in.readLong();
        this.count = in.readInt();
        this.likes = in.readInt();
        this.comments = in.readInt();
        this.shares = in.readInt();
        this.views = in.readInt();
        this.ratioCode = in.readInt();
        this.position = in.readInt();
        this.mode = in.readString();
        this.type = in.readInt();
        // StringPairParcel's class loader lets Android find that class's CREATOR when it rebuilds
        // metadata.
        this.metadata = in.readParcelable(StringPairParcel.class.getClassLoader());
    }

    /**
     * Android rebuilds items through createFromParcel, which calls the protected constructor, and
     * sizes arrays through newArray.
     */
    public static final Creator<VideoItem> CREATOR = new Creator<VideoItem>() {
        @Override
        public VideoItem createFromParcel(Parcel source) {
            return new VideoItem(source);
        }

        @Override
        public VideoItem[] newArray(int size) {
            return new VideoItem[size];
        }
    };

    public void setViews(int views) {
        this.views = views;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
