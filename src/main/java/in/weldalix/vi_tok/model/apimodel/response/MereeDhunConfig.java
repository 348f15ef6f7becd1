/*
 * Holds one string setting, bannerAnimation, and implements Parcelable so it can pass through an
 * Android Parcel. The Parcel constructor and writeToParcel each handle only that single string.
 */
package in.weldalix.vi_tok.model.apimodel.response;

import android.os.Parcel;
import android.os.Parcelable;

public class MereeDhunConfig implements Parcelable {

    /**
     * Static CREATOR that Android calls to rebuild instances or arrays from a parcel.
     */
    public static final Creator<MereeDhunConfig> CREATOR = new Creator<MereeDhunConfig>() {
        @Override
        public MereeDhunConfig createFromParcel(Parcel in) {
            return new MereeDhunConfig(in);
        }

        @Override
        public MereeDhunConfig[] newArray(int size) {
            return new MereeDhunConfig[size];
        }
    };

    private String bannerAnimation;

    public MereeDhunConfig() {
    }

    protected MereeDhunConfig(Parcel in) {
        bannerAnimation = in.readString();
    }

    public String getBannerAnimation() {
        return bannerAnimation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bannerAnimation);
    }
}
