package `in`.weldalix.vi_tok.model.apimodel.response

import android.os.Parcel
import android.os.Parcelable
import wf.c_2

data class AudioDetails(
    @c_2("sourceURL")
    val sourceURL: String? = "",
    @c_2("soundCategory")
    val soundCategory: String? = "",
    @c_2("isTrending")
    val isTrending: Int = 0,
    @c_2("updated_at")
    val updatedAt: String? = "",
    @c_2("created_at")
    val createdAt: String? = "",
    @c_2("artistName")
    val artistName: String? = "",
    @c_2("audioLength")
    val audioLength: Int = 0,
    @c_2("_id")
    val Id: String? = "",
    @c_2("thumbnailImage")
    val thumbnailImage: String? = "",
    @c_2("soundName")
    val soundName: String? = "",
    @c_2("status")
    val status: Int = 0,
    @c_2("audioCategoryId")
    val audioCategoryId: String? = "",
    @c_2("audioCategoryName")
    val audioCategoryName: String? = ""
) : Parcelable {
    /**
     * Reads the thirteen fields in the same order writeToParcel writes them, so changing either
     * order shifts every later value. readString may return null, which is why the string fields
     * are nullable.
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
     * Must stay in step with the parcel constructor, field for field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sourceURL)
        parcel.writeString(soundCategory)
        parcel.writeInt(isTrending)
        parcel.writeString(updatedAt)
        parcel.writeString(createdAt)
        parcel.writeString(artistName)
        parcel.writeInt(audioLength)
        parcel.writeString(Id)
        parcel.writeString(thumbnailImage)
        parcel.writeString(soundName)
        parcel.writeInt(status)
        parcel.writeString(audioCategoryId)
        parcel.writeString(audioCategoryName)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because Android looks up a static field with that name when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<AudioDetails> {
        override fun createFromParcel(parcel: Parcel): AudioDetails {
            return AudioDetails(parcel)
        }

        override fun newArray(size: Int): Array<AudioDetails?> {
            return arrayOfNulls(size)
        }
    }
}
