/*
 * Describes one clip in an edit and carries it between Android components as a Parcelable: its
 * source path, transition, speed, trim window, selection state, and the stickers, animation,
 * applied assets and face-beauty data attached to it. writeToParcel and the Parcel constructor
 * must stay in lockstep. Most fields go through writeValue and readValue, whose type tags let null
 * values and nested objects make the round trip.
 */
package `in`.weldalix.vi_tok.jetcamera.models

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

public class WkVideoClip() : Parcelable {

    constructor(parcel: Parcel) : this() {
        clipPath = parcel.readString()
        // transitionName comes from a non-null field written with writeString, so the assertion
        // holds for parcels this class wrote.
        transitionName = parcel.readString()!!
        // readValue returns null where null was written, so the as? casts leave nullable fields
        // null instead of throwing.
        duration = parcel.readValue(Long::class.java.classLoader) as? Long
        speed = parcel.readValue(Float::class.java.classLoader) as? Float
        // The trim points and isSelected are non-null fields boxed by writeValue, so hard casts
        // are used for them.
        trimInPoint = parcel.readValue(Long::class.java.classLoader) as Long
        trimOutPoint = parcel.readValue(Long::class.java.classLoader) as Long
        isVideoTrimmed = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        animationInfo = parcel.readValue(AnimationInfo::class.java.classLoader) as? AnimationInfo
        // The list is written in one writeValue call, and each sticker carries its own tag. The
        // WkStickerAsset class loader lets those elements be rebuilt. The generic cast is
        // unchecked, so element types are not verified.
        stickerInfo = parcel.readValue(WkStickerAsset::class.java.classLoader) as? ArrayList<WkStickerAsset>
        isSelected = parcel.readValue(Boolean::class.java.classLoader) as Boolean
        assetsType = parcel.readValue(AssetsApply::class.java.classLoader) as? ArrayList<AssetsApply>
        transitionImage = parcel.readValue(Int::class.java.classLoader) as? Int
        isImage = parcel.readValue(Boolean::class.java.classLoader) as Boolean
        beautyFaceResponse = parcel.readValue(BeautyFaceResponse::class.java.classLoader) as? BeautyFaceResponse

    }

    var clipPath: String? = null
    var transitionName: String = ""
    var duration: Long? = null
    /**
     * These defaults apply only to the no-argument constructor; the Parcel constructor overwrites
     * every field.
     */
    var speed: Float? = 0.0f
    var trimInPoint: Long = 0
    var trimOutPoint: Long = 0
    var isVideoTrimmed: Boolean? = false
    var animationInfo: AnimationInfo? = null
    var stickerInfo:ArrayList<WkStickerAsset>? = ArrayList()
    var isSelected: Boolean = false
    var assetsType:ArrayList<AssetsApply>? = ArrayList()
    var transitionImage: Int? = 0
    var isImage: Boolean? = false
    var beautyFaceResponse: BeautyFaceResponse? = null

    override fun describeContents(): Int {
        return 0
    }



    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(clipPath)
        parcel.writeString(transitionName)
        parcel.writeValue(duration)
        parcel.writeValue(speed)
        parcel.writeValue(trimInPoint)
        parcel.writeValue(trimOutPoint)
        parcel.writeValue(isVideoTrimmed)
        parcel.writeValue(animationInfo)
        parcel.writeValue(stickerInfo)
        parcel.writeValue(isSelected)
        parcel.writeValue(assetsType)
        parcel.writeValue(transitionImage)
        parcel.writeValue(isImage)
        parcel.writeValue(beautyFaceResponse)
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
