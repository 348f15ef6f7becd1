package `in`.weldalix.vi_tok.jetcamera.models

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable record of seven nullable strings that describe a prop and the asset applied from it.
 * The Parcel constructor reads them back in exactly the order writeToParcel writes them. Adding or
 * reordering a field means changing both methods together.
 */
class AssetsApply() : Parcelable {
    var propId: String? = null
    var propName: String? = null
    var subtypeName: String? = null
    var assetId: String? = null
    var assetName: String? = null
    var assetType: String? = null
    var id: String? = null

    constructor(parcel: Parcel) : this() {
        propId = parcel.readString()
        propName = parcel.readString()
        subtypeName = parcel.readString()
        assetId = parcel.readString()
        assetName = parcel.readString()
        assetType = parcel.readString()
        id = parcel.readString()
    }

    /**
     * writeString accepts null, so any unset field arrives as null on the other side.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(propId)
        parcel.writeString(propName)
        parcel.writeString(subtypeName)
        parcel.writeString(assetId)
        parcel.writeString(assetName)
        parcel.writeString(assetType)
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AssetsApply> {
        override fun createFromParcel(parcel: Parcel): AssetsApply {
            return AssetsApply(parcel)
        }

        /**
         * The array starts with every slot null; the framework fills it.
         */
        override fun newArray(size: Int): Array<AssetsApply?> {
            return arrayOfNulls(size)
        }
    }
}
