/*
 * Holds a type entry with two display names, a display state and an id, and lets it travel through
 * an Android Parcel. writeToParcel sends the two strings first, then a flag and value for each
 * nullable number, and Creator.createFromParcel must read them back in exactly that order.
 */
package `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel

import android.os.Parcel
import android.os.Parcelable

data class TypeInfo(
    var displayName: String?,
    var displayNameZhCn: String?,
    var displayState: Int?,
    var id: Int?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(displayName)
        parcel.writeString(displayNameZhCn)
        // Nullable numbers are preceded by a presence flag (0 = null, 1 = value follows)
        val displayState = displayState
        if (displayState == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(displayState)
        }
        val id = id
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<TypeInfo> {
        override fun createFromParcel(parcel: Parcel): TypeInfo {
            // Kotlin evaluates the arguments left to right, so the reads follow the write order;
            // the stream 0, 1, 7 gives a null displayState and an id of 7.
            return TypeInfo(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<TypeInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TypeInfo> = Creator()
    }
}
