/*
 * Describes one card, its resource list, colour, audio lengths, layout size, local media paths and
 * animation type, as decoded from JSON by Gson through the SerializedName keys. It travels between
 * Android components as a Parcelable. The CREATOR builds it through the parcel constructor, which
 * must read values in exactly the order writeToParcel writes them. The var fields can be set after
 * decoding.
 */
package `in`.weldalix.vi_tok.model.apimodel.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CardDetailsListItem(
    @SerializedName("ressourceList")
     val resourceList: MutableList<ResourceListItem>?,
    @SerializedName("bgColor")
    val bgColor: String?="",
    @SerializedName("audioLength")
    val audioLength: Int =0,
    @SerializedName("audioLengthToCreateVideo")
    var audioLengthToCreateVideo: Int =0,
    @SerializedName("cardId")
    val cardId: String?="",
    @SerializedName("widthLayout")
    val widthLayout: Float =0.0f,
    @SerializedName("heightLayout")
    val heightLayout: Float =0.0f,
    @SerializedName("cardLocalImageUrl")
    var cardLocalImageUrl: String? = "",
    @SerializedName("cardLocalVideoUrl")
    var cardLocalVideoUrl: String? = "",
    @SerializedName("cardLocalVideoShareUrl")
    var cardLocalVideoShareUrl: String? = "",
    @SerializedName("cardLocalImageShareUrl")
    var cardLocalImageShareUrl: String? = "",
    @SerializedName("animationTypeAndroid")
    var animationTypeAndroid:String?="",
):Parcelable {
    /**
     * Reads each value in the same order writeToParcel writes it, so any field added, removed or
     * reordered must change both places; otherwise values land in the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(ResourceListItem.CREATOR),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * A null resourceList is written as an absent list, and createTypedArrayList turns it back
     * into null rather than an empty list.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(resourceList)
        parcel.writeString(bgColor)
        parcel.writeInt(audioLength)
        parcel.writeInt(audioLengthToCreateVideo)
        parcel.writeString(cardId)
        parcel.writeFloat(widthLayout)
        parcel.writeFloat(heightLayout)
        parcel.writeString(cardLocalImageUrl)
        parcel.writeString(cardLocalVideoUrl)
        parcel.writeString(cardLocalVideoShareUrl)
        parcel.writeString(cardLocalImageShareUrl)
        parcel.writeString(animationTypeAndroid)

    }

    /**
     * Returns 0 because no written value is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each single card is rebuilt through the parcel constructor, and newArray returns arrays
     * whose slots start as null.
     */
    companion object CREATOR : Parcelable.Creator<CardDetailsListItem> {
        override fun createFromParcel(parcel: Parcel): CardDetailsListItem {
            return CardDetailsListItem(parcel)
        }

        override fun newArray(size: Int): Array<CardDetailsListItem?> {
            return arrayOfNulls(size)
        }
    }
}
