/*
 * A concrete ParcelableItem that adds no fields of its own. Its CREATOR rebuilds items by letting
 * the base constructor read the shared fields from a Parcel, and newArray supplies null-filled
 * arrays for typed arrays.
 */
package app.model3

import android.os.Parcel
import android.os.Parcelable

class ContentItem(parcel: Parcel) : ParcelableItem(parcel) {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContentItem> = object : Parcelable.Creator<ContentItem> {
            override fun createFromParcel(parcel: Parcel): ContentItem {
                return ContentItem(parcel)
            }

            override fun newArray(size: Int): Array<ContentItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
