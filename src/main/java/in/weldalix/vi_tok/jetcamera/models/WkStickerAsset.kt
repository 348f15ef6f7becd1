/*
 * Holds one sticker's identity, timing window and on-screen transform, and carries it between
 * Android components as a Parcelable. writeToParcel writes the fields in a fixed order, the Parcel
 * constructor reads them back in that same order, and the CREATOR companion passes incoming
 * parcels to that constructor.
 */
package `in`.weldalix.vi_tok.jetcamera.models

import android.os.Parcel
import android.os.Parcelable

public class WkStickerAsset() : Parcelable {


    /**
     * Reads are positional, so each read must match the type and order of its write in
     * writeToParcel; adding or moving a field means changing both methods, or every later value is
     * read from the wrong bytes.
     */
    constructor(parcel: Parcel) : this() {
        stickerId = parcel.readLong()
        stickerAssetId  = parcel.readString()
        name = parcel.readString()
        fxType  = parcel.readString()
        packageId = parcel.readString()
        inPoint = parcel.readLong()
        outPoint = parcel.readLong()
        xCord = parcel.readFloat()
        yCord = parcel.readFloat()
        scaleFactor = parcel.readFloat()
        rotation = parcel.readFloat()
        translateXCord = parcel.readFloat()
        translateYCord = parcel.readFloat()
        // isFlipped is written with writeValue, which stores a type tag before the value, so it is
        // read back with readValue and a cast, not a raw primitive read.
        isFlipped = parcel.readValue(Boolean::class.java.classLoader) as Boolean
        colorVal = parcel.readInt()
        licenseUrl = parcel.readString()
        assetId =  parcel.readString()
        assetName  = parcel.readString()
    }

    var stickerId:Long? = null
    var stickerAssetId: String? = null
    var name: String? = null
    var fxType: String? = null
    var packageId: String? = null
    var inPoint: Long = 0
    var outPoint: Long = 0
    var xCord: Float = 0.0F
    var yCord: Float = 0.0F
    var scaleFactor: Float = 0.0F
    var rotation: Float = 0.0F
    var translateXCord: Float = 0.0F
    var translateYCord: Float = 0.0F
    var isFlipped: Boolean = false
    var colorVal: Int = -1
    var licenseUrl: String? = null
    var assetId:String? = null
    var assetName: String? = null

    override fun describeContents(): Int {
        return 0
    }



    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // stickerId is nullable but asserted here, so it must be set before parcelling; it is
        // written as a plain long, which is why the reader always gets a value.
        parcel.writeLong(this.stickerId!!)
        parcel.writeString(stickerAssetId)
        parcel.writeString(name)
        parcel.writeString(fxType)
        parcel.writeString(packageId)
        parcel.writeLong(inPoint)
        parcel.writeLong(outPoint)
        parcel.writeFloat(xCord)
        parcel.writeFloat(yCord)
        parcel.writeFloat(scaleFactor)
        parcel.writeFloat(rotation)
        parcel.writeFloat(translateXCord)
        parcel.writeFloat(translateYCord)
        parcel.writeValue(isFlipped)
        parcel.writeInt(colorVal)
        parcel.writeString(licenseUrl)
        parcel.writeString(assetId)
        parcel.writeString(assetName)
    }

    /**
     * Android looks up this named companion as the static CREATOR field when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<WkStickerAsset> {
        override fun createFromParcel(parcel: Parcel): WkStickerAsset {
            return WkStickerAsset(parcel)
        }

        override fun newArray(size: Int): Array<WkStickerAsset?> {
            return arrayOfNulls(size)
        }
    }

}
