/*
 * Describes one positioned resource, either media fetched from resUrl or text from resText, as
 * sent by the server and later passed between Android components. Gson fills the annotated fields
 * from JSON. The Parcelable members let the item travel through a Parcel and be rebuilt with every
 * field in place. The two path fields carry no SerializedName, so they are meant to be filled in
 * locally as the resource is fetched and stored.
 */
package `in`.weldalix.vi_tok.model.apimodel.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The raw geometry and angle are read-only, while width, x, y, height and resTextSize are var so
 * they can be changed after parsing. Kotlin defaults apply only when an argument is left out.
 */
data class ResourceListItem(
    @SerializedName("resUrl")
    val resUrl: String? = "",

    @SerializedName("heightRaw")
    val heightRaw: Float = 0.0F,

    @SerializedName("resType")
    val resType: String? = "",

    @SerializedName("xRaw")
    val xRaw: Float = 0.0F,

    @SerializedName("type")
    val type: String? = "",

    @SerializedName("layer")
    val layer: String? = "",

    @SerializedName("resText")
    val resText: String? = "",

    @SerializedName("resAngle")
    val resAngle: Float = 0.0F,

    @SerializedName("widthRaw")
    val widthRaw: Float = 0.0F,

    @SerializedName("yRaw")
    val yRaw: Float = 0.0F,

    @SerializedName("width")
    var width: Float = 0.0F,

    @SerializedName("x")
    var x: Float = 0.0F,

    @SerializedName("resTextSize")
    var resTextSize: Float = 0.0F,

    @SerializedName("y")
    var y: Float = 0.0F,

    @SerializedName("height")
    var height: Float = 0.0F,

    var downloadedServerResourcePath:String? = "",

    var localResourcePath:String? = ""

):Parcelable {
    /**
     * Reads the values in exactly the order writeToParcel writes them: seventeen values, with
     * strings and floats interleaved. A readString result can be null and is passed through as it
     * is.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readFloat(),
        parcel.readString(),
        parcel.readFloat(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readString(),
        parcel.readString())

    /**
     * Any field added, removed or reordered here must change the reading constructor in the same
     * way. Otherwise later values land in the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(resUrl);
        parcel.writeFloat(heightRaw)
        parcel.writeString(resType)
        parcel.writeFloat(xRaw)
        parcel.writeString(type)
        parcel.writeString(layer)
        parcel.writeString(resText)
        parcel.writeFloat(resAngle)
        parcel.writeFloat(widthRaw)
        parcel.writeFloat(yRaw)
        parcel.writeFloat(width)
        parcel.writeFloat(x)
        parcel.writeFloat(resTextSize)
        parcel.writeFloat(y)
        parcel.writeFloat(height)
        parcel.writeString(downloadedServerResourcePath)
        parcel.writeString(localResourcePath)
    }

    /**
     * Zero means no special contents, such as file descriptors, are flagged.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so that it appears as the static CREATOR field that Parcel
     * looks up.
     */
    companion object CREATOR : Parcelable.Creator<ResourceListItem> {
        override fun createFromParcel(parcel: Parcel): ResourceListItem {
            return ResourceListItem(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, to be filled by the caller.
         */
        override fun newArray(size: Int): Array<ResourceListItem?> {
            return arrayOfNulls(size)
        }
    }
}
