/*
 * Extends MediaInfo with an order number and a tag, and gives the subclass its own Parcel format.
 * writeToParcel and CREATOR must handle the same fields in the same sequence: the eight inherited
 * values, then order, then tag.
 */
package app.media;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalMediaInfo extends MediaInfo {
    private int order;
    private String tag;


    /**
     * A Parcel rebuilds an object through the CREATOR of its concrete class, so a LocalMediaInfo
     * is read back here rather than through MediaInfo.CREATOR.
     */
    public static final Creator<LocalMediaInfo> CREATOR = new Creator<LocalMediaInfo>() {
        @Override
        public LocalMediaInfo createFromParcel(Parcel in) {
            LocalMediaInfo info = new LocalMediaInfo();
            info.setId(in.readLong());
            info.setName(in.readString());
            info.setKey(in.readString());
            info.setDuration(in.readLong());
            info.setPath(in.readString());
            info.setThumbPath(in.readString());
            info.setTimestamp(in.readLong());
            info.setSelected(in.readByte() != 0);
            info.setOrder(in.readInt());
            info.setTag(in.readString());
            return info;
        }

        @Override
        public LocalMediaInfo[] newArray(int size) {
            return new LocalMediaInfo[size];
        }
    };


    public void setOrder(int order) {
        this.order = order;
    }




    public void setTag(String tag) {
        this.tag = tag;
    }


    public String getTag() {
        return tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.getId());
        dest.writeString(this.getName());
        dest.writeString(this.getKey());
        dest.writeLong(this.getDuration());
        dest.writeString(this.getPath());
        dest.writeString(this.getThumbPath());
        dest.writeLong(this.getTimestamp());
        dest.writeByte((byte) (this.isSelected() ? 1 : 0));

        // Unlike MediaInfo, no type value follows selected; order and tag come next instead, so a
        // copy read back through CREATOR has type 0.
        dest.writeInt(this.order);
        dest.writeString(this.tag);
    }
}
