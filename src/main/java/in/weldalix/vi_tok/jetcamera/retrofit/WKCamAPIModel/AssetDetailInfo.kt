/*
 * Carries six nullable album strings and makes them Parcelable, so they can pass through an
 * Android Parcel. writeToParcel and CREATOR must keep the same field order.
 */
package `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel

import android.os.Parcel
import android.os.Parcelable

data class AssetDetailInfo(
        val photosAlbumName: String?,
        val photosAlbumTips: String?,
        val photosAlbumCoverImage: String?,
        val photosAlbumCoverVideo: String?,
        val photosAlbumReplaceMin: String?,
        val photosAlbumReplaceMax: String?
    ) : Parcelable {

        /**
         * Writes the fields in constructor order, and createFromParcel reads them back by
         * position, so reordering either side scrambles the values.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(photosAlbumName)
            parcel.writeString(photosAlbumTips)
            parcel.writeString(photosAlbumCoverImage)
            parcel.writeString(photosAlbumCoverVideo)
            parcel.writeString(photosAlbumReplaceMin)
            parcel.writeString(photosAlbumReplaceMax)
        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Named CREATOR so Android's Parcelable lookup finds it as the factory.
         */
        companion object CREATOR : Parcelable.Creator<AssetDetailInfo> {
            override fun createFromParcel(parcel: Parcel): AssetDetailInfo {
                return AssetDetailInfo(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<AssetDetailInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
