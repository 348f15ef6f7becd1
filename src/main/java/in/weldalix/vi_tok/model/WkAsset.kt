/*
 * Holds one placed asset: its name and effect type, an in-to-out time span, its x and y position,
 * scale, rotation and colour. It implements Parcelable so Android can pass it between components
 * inside a Parcel.
 */
package `in`.weldalix.vi_tok.model

import android.os.Parcel
import android.os.Parcelable

data class WkAsset(
    var name: String? = null,
    var fxType: String? = null,
    var inPoint: Long = 0,
    var outPoint: Long = 0,
    var xCord: Float = 0F,
    var yCord: Float = 0F,
    var scaleFactor: Float = 0F,
    var rotation: Float = 0F,
    var color: Int
) : Parcelable {
    /**
     * This constructor reads the fields in exactly the order writeToParcel writes them, so
     * reordering either side shifts every later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(fxType)
        dest.writeLong(inPoint)
        dest.writeLong(outPoint)
        dest.writeFloat(xCord)
        dest.writeFloat(yCord)
        dest.writeFloat(scaleFactor)
        dest.writeFloat(rotation)
        dest.writeInt(color)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This creator is named CREATOR, which is the static field Android looks up to rebuild
     * instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<WkAsset> {
        override fun createFromParcel(parcel: Parcel): WkAsset {
            return WkAsset(parcel)
        }

        override fun newArray(size: Int): Array<WkAsset?> {
            return arrayOfNulls(size)
        }
    }
}
