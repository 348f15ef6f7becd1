package `in`.weldalix.vi_tok.jetcamera.models

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable description of a beauty-face effect: an id, two thumbnail ints, text fields for type,
 * name, effect name, package and package path, a nested AddParams key and value, a strength and a
 * selection flag. writeToParcel writes the nested params inline through params.writeToParcel, and
 * the Parcel constructor reads them back with AddParams.CREATOR. Because of that, the positions of
 * the two streams must match field by field.
 */
class BeautyFaceResponse(
    val Id: Int,
    val thumbnailSelected: Int,
    val thumbnailUnSelected: Int,
    val type: String,
    var name: String,
    var fxName: String,
    var packageId: String,
    var assetPackagePath: String,
    var params: AddParams,
    var strength: Double,
    var isSelected: Boolean = false
) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        AddParams.CREATOR.createFromParcel(parcel),
        parcel.readDouble(),
        parcel.readInt() != 0
    )

    /**
     * params is written without a class header, unlike writeParcelable. Its two strings sit
     * directly between assetPackagePath and strength.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(Id)
        parcel.writeInt(thumbnailSelected)
        parcel.writeInt(thumbnailUnSelected)
        parcel.writeString(type)
        parcel.writeString(name)
        parcel.writeString(fxName)
        parcel.writeString(packageId)
        parcel.writeString(assetPackagePath)
        params.writeToParcel(parcel, flags)
        parcel.writeDouble(strength)
        // The flag travels as int 1 or 0. On reading, any nonzero value becomes true.
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BeautyFaceResponse> {
        override fun createFromParcel(parcel: Parcel): BeautyFaceResponse {
            return BeautyFaceResponse(parcel)
        }

        override fun newArray(size: Int): Array<BeautyFaceResponse?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Key and value pair that is written and read only as two consecutive strings.
     */
    class AddParams(val key: String, val value: String) : Parcelable {

        /**
         * Each `!!` throws NullPointerException if that parcel slot holds null. writeToParcel only
         * writes the non-null key and value.
         */
        constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!)

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(key)
            parcel.writeString(value)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<AddParams> {
            override fun createFromParcel(parcel: Parcel): AddParams {
                return AddParams(parcel)
            }

            override fun newArray(size: Int): Array<AddParams?> {
                return arrayOfNulls(size)
            }
        }
    }
}
