package `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel

import android.os.Parcel
import android.os.Parcelable

/**
 * One entry of [Data.elements]. Nothing reads its fields, so it carries none: it is only written
 * to and read back from a Parcel together with its list.
 */
class Elements() : Parcelable {

    constructor(parcel: Parcel) : this()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Elements> {
        override fun createFromParcel(parcel: Parcel): Elements {
            return Elements(parcel)
        }

        override fun newArray(size: Int): Array<Elements?> {
            return arrayOfNulls(size)
        }
    }
}
