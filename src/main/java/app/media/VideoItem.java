/*
 * Makes a gallery video Parcelable: writeToParcel writes the parent's fields and then the three
 * own fields, and CREATOR reads them back in exactly that order. The two lists must stay in step,
 * because a parcel has no field names and any mismatch shifts every later value.
 */
package app.media;

import android.os.Parcel;

/**
 * A gallery video: the media entry plus its title, folder and the number shown on its badge
 * while it is selected.
 */
public class VideoItem extends MediaInfo {
    private String title;
    private String folderName;
    private int selectionNumber;

    public static final Creator<VideoItem> CREATOR = new Creator<VideoItem>() {
        @Override
        public VideoItem createFromParcel(Parcel in) {
            // The item is built empty and filled through the parent's setters, so this reads
            // nothing that writeToParcel did not write.
            VideoItem item = new VideoItem();
            item.setId(in.readLong());
            item.setName(in.readString());
            item.setKey(in.readString());
            item.setDuration(in.readLong());
            item.setPath(in.readString());
            item.setThumbPath(in.readString());
            item.setTimestamp(in.readLong());
            // The selected flag travels as a byte, and any nonzero value reads back as true.
            item.setSelected(in.readByte() != 0);
            item.title = in.readString();
            item.folderName = in.readString();
            item.selectionNumber = in.readInt();
            return item;
        }

        @Override
        public VideoItem[] newArray(int size) {
            return new VideoItem[size];
        }
    };

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    /**
     * The thumbnail path is stored in the parent's thumb path, so it travels in that parcel slot.
     */
    public void setThumbnailPath(String thumbnailPath) {
        setThumbPath(thumbnailPath);
    }

    public void setSelectionNumber(int selectionNumber) {
        this.selectionNumber = selectionNumber;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(getId());
        dest.writeString(getName());
        dest.writeString(getKey());
        dest.writeLong(getDuration());
        dest.writeString(getPath());
        dest.writeString(getThumbPath());
        dest.writeLong(getTimestamp());
        // The boolean is written as 1 or 0, matching the read in CREATOR.
        dest.writeByte((byte) (isSelected() ? 1 : 0));
        dest.writeString(title);
        dest.writeString(folderName);
        dest.writeInt(selectionNumber);
    }
}
