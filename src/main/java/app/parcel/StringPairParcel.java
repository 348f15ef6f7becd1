/*
 * A Parcelable carrying two strings, a label and a value, so the pair can be passed between
 * Android components.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class StringPairParcel implements Parcelable {
    /**
     * Android calls this creator to rebuild instances from a Parcel and to allocate arrays of
     * them.
     */
    public static final Creator<StringPairParcel> CREATOR = new Creator<StringPairParcel>() {
        @Override
        public StringPairParcel createFromParcel(Parcel in) {
            return new StringPairParcel(in);
        }

        @Override
        public StringPairParcel[] newArray(int size) {
            return new StringPairParcel[size];
        }
    };
    private String label;
    private String value;

    /**
     * Must read in the same order writeToParcel writes, label then value; swapping either side
     * would exchange the two fields.
     */
    protected StringPairParcel(Parcel in) {
        label = in.readString();
        value = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(value);
    }

}
