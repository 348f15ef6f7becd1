package app.model3

import android.os.Parcel
import android.os.Parcelable

/**
 * The options an item carries in its Parcel. An item writes them with writeParcelable, and
 * [Builder.readFrom] reads that entry back.
 */
class Options private constructor() : Parcelable {

    class Builder {
        private var options: Options? = null

        fun readFrom(parcel: Parcel): Builder {
            options = parcel.readParcelable(Options::class.java.classLoader)
            return this
        }

        fun build(): Options {
            return options ?: Options()
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Options> {
        override fun createFromParcel(parcel: Parcel): Options {
            return Options()
        }

        override fun newArray(size: Int): Array<Options?> {
            return arrayOfNulls(size)
        }
    }
}
