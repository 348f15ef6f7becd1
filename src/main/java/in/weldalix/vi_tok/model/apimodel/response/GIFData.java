/*
 * Parcelable pair of GIF URLs, one low quality and one high quality, written to a Parcel and read
 * back as two strings in the same order.
 */
package in.weldalix.vi_tok.model.apimodel.response;

import android.os.Parcel;
import android.os.Parcelable;

public class GIFData implements Parcelable {

    //Lower and High Quality For GIF
    private String lowGifURL;
    /**
     * No setter exists for highGifURL, so within this class only the Parcel constructor assigns
     * it.
     */
    private String highGifURL;

    public String getLowGifURL() {
        return lowGifURL;
    }

    public void setLowGifURL(String lowGifURL) {
        this.lowGifURL = lowGifURL;
    }

    /**
     * Reads lowGifURL before highGifURL, the order writeToParcel uses. Swapping one side alone
     * would exchange the two URLs.
     */
    protected GIFData(Parcel in) {
        lowGifURL = in.readString();
        highGifURL = in.readString();
    }

    public String getHighGifURL() {
        return highGifURL;
    }

    public static final Creator<GIFData> CREATOR = new Creator<GIFData>() {
        @Override
        public GIFData createFromParcel(Parcel in) {
            return new GIFData(in);
        }

        @Override
        public GIFData[] newArray(int size) {
            return new GIFData[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeString(lowGifURL);
        parcel.writeString(highGifURL);
    }
}
