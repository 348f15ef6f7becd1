/*
 * Wraps a single nullable nickname and parcels it as one string. Parcel.writeString and readString
 * both accept null, so a null nickname survives the round trip.
 */
package `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel

import android.os.Parcel
import android.os.Parcelable

data class UserInfo1(
    var nickname: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nickname)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<UserInfo1> {
        override fun createFromParcel(parcel: Parcel): UserInfo1 {
            return UserInfo1(parcel.readString())
        }

        override fun newArray(size: Int): Array<UserInfo1?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserInfo1> = Creator()
    }
}
