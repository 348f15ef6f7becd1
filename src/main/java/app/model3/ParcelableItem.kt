/*
 * A base Parcelable whose constructor reads uri, tags, title, subtitle, summary and options from a
 * Parcel, and whose writeToParcel writes them back. Parcel data is positional, so the read order
 * in the property initializers and the write order below must stay in step.
 */
package app.model3

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import java.util.Collections

abstract class ParcelableItem(parcel: Parcel) : Parcelable {
    val uri = parcel.readParcelable<Uri>(Uri::class.java.classLoader)
    private val tags = readTags(parcel)
    private val title = parcel.readString()
    private val subtitle = parcel.readString()
    private val summary = parcel.readString()
    val options = Options.Builder().readFrom(parcel).build()

    // An empty list is stored as null
    private fun readTags(parcel: Parcel): List<String>? {
        val tagsList = ArrayList<String>()
        parcel.readStringList(tagsList)
        // Wrapping the list makes it read-only after construction.
        return if (tagsList.isEmpty()) null else Collections.unmodifiableList(tagsList)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(uri, 0)
        dest.writeStringList(tags)
        dest.writeString(title)
        dest.writeString(subtitle)
        dest.writeString(summary)
        dest.writeParcelable(options, 0)
    }

    /**
     * Zero declares no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
