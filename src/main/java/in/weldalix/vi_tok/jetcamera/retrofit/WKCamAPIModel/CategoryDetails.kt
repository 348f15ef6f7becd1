/*
 * Holds an id, name and sequence number and makes them Parcelable: writeToParcel writes the three
 * fields in order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order.
 */
package `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel

import android.os.Parcel
import android.os.Parcelable

data class CategoryDetails(
    val masterCategoryId: String?,
    val name: String?,
    val sequenceNo: Int
) : Parcelable {
    /**
     * The read order must match writeToParcel exactly, because a Parcel holds values by position
     * and not by field name.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(masterCategoryId)
        parcel.writeString(name)
        parcel.writeInt(sequenceNo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CategoryDetails> {
        override fun createFromParcel(parcel: Parcel): CategoryDetails {
            return CategoryDetails(parcel)
        }

        override fun newArray(size: Int): Array<CategoryDetails?> {
            return arrayOfNulls(size)
        }
    }
}
