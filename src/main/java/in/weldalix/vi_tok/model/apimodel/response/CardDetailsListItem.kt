package `in`.weldalix.vi_tok.model.apimodel.response

import android.os.Parcel
import android.os.Parcelable
import wf.c_2

data class CardDetailsListItem(
    @c_2("ressourceList")
     val resourceList: MutableList<ResourceListItem>?,
    @c_2("bgColor")
    val bgColor: String?="",
    @c_2("audioLength")
    val audioLength: Int =0,
    @c_2("audioLengthToCreateVideo")
    var audioLengthToCreateVideo: Int =0,
    @c_2("cardId")
    val cardId: String?="",
    @c_2("widthLayout")
    val widthLayout: Float =0.0f,
    @c_2("heightLayout")
    val heightLayout: Float =0.0f,
    @c_2("cardLocalImageUrl")
    var cardLocalImageUrl: String? = "",
    @c_2("cardLocalVideoUrl")
    var cardLocalVideoUrl: String? = "",
    @c_2("cardLocalVideoShareUrl")
    var cardLocalVideoShareUrl: String? = "",
    @c_2("cardLocalImageShareUrl")
    var cardLocalImageShareUrl: String? = "",
    @c_2("animationTypeAndroid")
    var animationTypeAndroid:String?="",
):Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; any field added, removed or
     * reordered must change both, or later values shift. A null list written there comes back as
     * null.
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
     * Write order here defines the parcel layout read by the Parcel constructor.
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
     * Zero because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CardDetailsListItem> {
        override fun createFromParcel(parcel: Parcel): CardDetailsListItem {
            return CardDetailsListItem(parcel)
        }

        /**
         * Slots start null; the framework fills them.
         */
        override fun newArray(size: Int): Array<CardDetailsListItem?> {
            return arrayOfNulls(size)
        }
    }
}
