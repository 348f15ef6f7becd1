/*
 * Wraps a list of Elements with three optional paging numbers and makes it Parcelable.
 * writeToParcel writes the list size, then each element through its own writer, then each nullable
 * Int as a flag and a value. The Parcel constructor reads all of these back in the same order
 * through Elements.CREATOR.
 */
package `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel

import android.os.Parcel
import android.os.Parcelable

data class Data(

    var elements: ArrayList<Elements>,
    var pageNum: Int?,
    var pageSize: Int?,
    var total: Int?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        ArrayList<Elements>().apply {
            // The size prefix says how many Elements to read, so an empty list writes 0 and reads
            // none.
            val size = parcel.readInt()
            repeat(size) {
                add(Elements.CREATOR.createFromParcel(parcel))
            }
        },
        // Each nullable value is stored as a presence flag followed by the value
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(elements.size)
        elements.forEach { it.writeToParcel(parcel, flags) }
        // A null value writes only a 0 flag, while pageNum 3 writes 1 and then 3.
        pageNum?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        pageSize?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        total?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Data> {
        override fun createFromParcel(parcel: Parcel): Data {
            return Data(parcel)
        }

        override fun newArray(size: Int): Array<Data?> {
            return arrayOfNulls(size)
        }
    }
}
