/*
 * Describes one clip by its path, transition name, duration and speed, all nullable. writeToParcel
 * flattens it into a Parcel in a fixed field order, and the Parcel constructor reads it back in
 * that same order.
 */
package `in`.weldalix.vi_tok.model

import android.os.Parcel
import android.os.Parcelable

class WkClip()  : Parcelable{
    var clipPath: String? = null
    var transitionName: String? = null
    var duration: Long? = null
    var speed: Float? = null

    constructor(parcel: Parcel) : this() {
        clipPath = parcel.readString()
        transitionName = parcel.readString()
        // Unlike readLong or readFloat, readValue lets a null duration or speed come back as null,
        // and the as? cast turns any non-Long value into null.
        duration = parcel.readValue(Long::class.java.classLoader) as? Long
        speed = parcel.readValue(Float::class.java.classLoader) as? Float
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(clipPath)
        parcel.writeString(transitionName)
        parcel.writeValue(duration)
        parcel.writeValue(speed)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WkClip> {
        override fun createFromParcel(parcel: Parcel): WkClip {
            return WkClip(parcel)
        }

        override fun newArray(size: Int): Array<WkClip?> {
            return arrayOfNulls(size)
        }
    }
}
