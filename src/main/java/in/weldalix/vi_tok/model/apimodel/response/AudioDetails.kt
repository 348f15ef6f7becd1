/*
 * Describes one audio item through thirteen fields that Gson fills from JSON keys, and lets
 * Android pass it between components as a Parcelable. writeToParcel writes the fields in
 * declaration order, and the Parcel constructor reads them back in that same order, so the two
 * lists must change together. CREATOR is the factory Android uses to rebuild single instances and
 * arrays.
 */
package `in`.weldalix.vi_tok.model.apimodel.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AudioDetails(
    @SerializedName("sourceURL")
    val sourceURL: String? = "",
    @SerializedName("soundCategory")
    val soundCategory: String? = "",
    @SerializedName("isTrending")
    val isTrending: Int = 0,
    @SerializedName("updated_at")
    val updatedAt: String? = "",
    @SerializedName("created_at")
    val createdAt: String? = "",
    @SerializedName("artistName")
    val artistName: String? = "",
    @SerializedName("audioLength")
    val audioLength: Int = 0,
    @SerializedName("_id")
    val id: String? = "",
    @SerializedName("thumbnailImage")
    val thumbnailImage: String? = "",
    @SerializedName("soundName")
    val soundName: String? = "",
    @SerializedName("status")
    val status: Int = 0,
    @SerializedName("audioCategoryId")
    val audioCategoryId: String? = "",
    @SerializedName("audioCategoryName")
    val audioCategoryName: String? = ""
) : Parcelable {
    /**
     * Reads values in exactly the order writeToParcel wrote them; one mismatch shifts every later
     * value into the wrong field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * The flags argument is ignored, and a null string is written as null and read back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sourceURL)
        parcel.writeString(soundCategory)
        parcel.writeInt(isTrending)
        parcel.writeString(updatedAt)
        parcel.writeString(createdAt)
        parcel.writeString(artistName)
        parcel.writeInt(audioLength)
        parcel.writeString(id)
        parcel.writeString(thumbnailImage)
        parcel.writeString(soundName)
        parcel.writeInt(status)
        parcel.writeString(audioCategoryId)
        parcel.writeString(audioCategoryName)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the Parcelable factory by the name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<AudioDetails> {
        override fun createFromParcel(parcel: Parcel): AudioDetails {
            return AudioDetails(parcel)
        }

        /**
         * Returns an array of nulls for the caller to fill.
         */
        override fun newArray(size: Int): Array<AudioDetails?> {
            return arrayOfNulls(size)
        }
    }
}
