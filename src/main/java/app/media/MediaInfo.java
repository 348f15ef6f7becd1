/*
 * Describes one media item (ids, paths, key, duration, timestamp, selection state and type) and
 * carries it across Parcels. Identity rests on key alone: equals and hashCode both use it, so
 * items with the same key count as one in sets and maps even if their paths differ. CREATOR reads
 * the fields in exactly the order writeToParcel writes them.
 */
package app.media;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaInfo implements Parcelable {
    private long id;

    private String path;
    private String thumbPath;
    private String key;
    private String name;
    private long duration;

    private long timestamp;
    private boolean selected;
    private int type;


    /**
     * Reads id, name, key, duration, path, thumbPath, timestamp, the selected byte and type; this
     * sequence must stay aligned with writeToParcel, or every later field shifts.
     */
    public static final Creator<MediaInfo> CREATOR = new Creator<MediaInfo>() {
        @Override
        public MediaInfo createFromParcel(Parcel in) {
            MediaInfo info = new MediaInfo();
            info.id = in.readLong();
            info.name = in.readString();
            info.key = in.readString();
            info.duration = in.readLong();
            info.path = in.readString();
            info.thumbPath = in.readString();
            info.timestamp = in.readLong();
            info.selected = in.readByte() != 0;
            info.type = in.readInt();
            return info;
        }

        @Override
        public MediaInfo[] newArray(int size) {
            return new MediaInfo[size];
        }
    };

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The instanceof test lets a LocalMediaInfo and a MediaInfo with the same key compare equal;
     * key must be non-null on this object, or a NullPointerException is thrown.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MediaInfo)) return false;
        MediaInfo mediaInfo = (MediaInfo) o;
        return key.equals(mediaInfo.key);
    }

    /**
     * Uses the same key-only basis as equals, which keeps the two consistent; a null key throws
     * here too.
     */
    @Override
    public int hashCode() {
        return key.hashCode();
    }

    public String getPath() {
        return path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.key);
        dest.writeLong(this.duration);
        dest.writeString(this.path);
        dest.writeString(this.thumbPath);
        dest.writeLong(this.timestamp);
        // selected is sent as one byte, 1 or 0, and any non-zero byte is read back as true.
        dest.writeByte((byte) (this.selected ? 1 : 0));
        dest.writeInt(this.type);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setType(int type) {
        this.type = type;
    }


}
