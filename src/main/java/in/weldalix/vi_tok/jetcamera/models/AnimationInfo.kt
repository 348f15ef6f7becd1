/*
 * Parcelable holder for one animation asset: its ids, package id, in and out times as longs, an
 * int asset type, a post-package flag and an optional nested SubProp. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, because a Parcel has no field names.
 * CREATOR rebuilds an instance through that constructor.
 */
package `in`.weldalix.vi_tok.jetcamera.models

import android.os.Parcel
import android.os.Parcelable
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.SubProp

class AnimationInfo() : Parcelable {
    var assetId: String? = null
    var id: String? = null

    /**
     * JvmName keeps the Java accessors as getmPackageId and setmPackageId, so Java callers use
     * those exact names.
     */
    @get:JvmName("getmPackageId")
    @set:JvmName("setmPackageId")
    var mPackageId: String? = null

    @get:JvmName("getmAnimationIn")
    @set:JvmName("setmAnimationIn")
    var mAnimationIn: Long = 0

    @get:JvmName("getmAnimationOut")
    @set:JvmName("setmAnimationOut")
    var mAnimationOut: Long = 0

    @get:JvmName("getmAssetType")
    @set:JvmName("setmAssetType")
    var mAssetType: Int = 0
    var isPostPackage: Boolean = false
    var subProp: SubProp? = null

    constructor(parcel: Parcel) : this() {
        assetId = parcel.readString()
        id = parcel.readString()
        mPackageId = parcel.readString()
        mAnimationIn = parcel.readLong()
        mAnimationOut = parcel.readLong()
        mAssetType = parcel.readInt()
        // A Parcel has no boolean slot here, so the flag goes out as byte 1 or 0 and any nonzero
        // byte reads back as true.
        isPostPackage = parcel.readByte() != 0.toByte()
        // SubProp's own class loader is used to find the nested type. A null subProp written below
        // reads back as null.
        subProp = parcel.readParcelable(SubProp::class.java.getClassLoader())
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(assetId)
        parcel.writeString(id)
        parcel.writeString(mPackageId)
        parcel.writeLong(mAnimationIn)
        parcel.writeLong(mAnimationOut)
        parcel.writeInt(mAssetType)
        parcel.writeByte(if (isPostPackage) 1.toByte() else 0)
        parcel.writeParcelable(subProp, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AnimationInfo> {
        override fun createFromParcel(parcel: Parcel): AnimationInfo {
            return AnimationInfo(parcel)
        }

        override fun newArray(size: Int): Array<AnimationInfo?> {
            return arrayOfNulls(size)
        }
    }
}
