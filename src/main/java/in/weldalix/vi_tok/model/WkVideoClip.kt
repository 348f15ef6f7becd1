/*
 * Has the same nullable path, transition, duration and speed fields and the same Parcel layout as
 * WkClip, but it is a distinct type with its own CREATOR.
 */
package `in`.weldalix.vi_tok.model

import android.os.Parcel
import android.os.Parcelable

class WkVideoClip()  : Parcelable{
    var clipPath: String? = null
    var transitionName: String? = null
    var duration: Long? = null
    var speed: Float? = null

    constructor(parcel: Parcel) : this() {
        clipPath = parcel.readString()
        transitionName = parcel.readString()
        duration = parcel.readValue(Long::class.java.classLoader) as? Long
        speed = parcel.readValue(Float::class.java.classLoader) as? Float
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(clipPath)
        parcel.writeString(transitionName)
        // writeValue tags each value with its type, so a null duration or speed is written as a
        // null marker and the Parcel constructor reads it back as null.
        parcel.writeValue(duration)
        parcel.writeValue(speed)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WkVideoClip> {
        override fun createFromParcel(parcel: Parcel): WkVideoClip {
            return WkVideoClip(parcel)
        }

        override fun newArray(size: Int): Array<WkVideoClip?> {
            return arrayOfNulls(size)
        }
    }
}
