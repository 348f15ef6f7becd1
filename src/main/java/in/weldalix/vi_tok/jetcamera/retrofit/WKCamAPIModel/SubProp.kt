/*
 * Carries one sub-item of a prop that Android can pass between components by writing it into a
 * Parcel and rebuilding it through CREATOR.
 */
package `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel

import android.os.Parcel
import android.os.Parcelable

data class SubProp(
    val _id: String,
    val name: String,
    val propId: String,
    val sequenceNo: Int,
    val status: Int
):Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this._id)
        out.writeString(this.name)
        out.writeString(this.propId)
        out.writeInt(this.sequenceNo)
        out.writeInt(this.status)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubProp> = Creator()
    }

    class Creator : Parcelable.Creator<SubProp> {
        /**
         * Reads the fields in the same order writeToParcel writes them, so changing either order
         * alone would put values into the wrong fields.
         */
        override fun createFromParcel(parcel: Parcel) = SubProp(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readInt(), parcel.readInt())
        override fun newArray(size: Int): Array<SubProp?> = arrayOfNulls(size)
    }
}
