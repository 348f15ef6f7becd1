package `in`.weldalix.vi_tok.jetcamera.models

import android.os.Parcel
import android.os.Parcelable

/**
 * An installed photo-album template: its folder and files, and the limits its info.json sets on
 * how many photos replace the album's own.
 */
class PhotoAlbumData() : Parcelable {
    var sourceDir: String? = null
    var filePath: String? = null
    var licPath: String? = null
    var coverImageUrl: String? = null
    var coverVideoUrl: String? = null
    var photosAlbumName: String? = null
    var photosAlbumTips: String? = null
    var photosAlbumReplaceMax: String? = null
    var photosAlbumReplaceMin: String? = null

    constructor(parcel: Parcel) : this() {
        sourceDir = parcel.readString()
        filePath = parcel.readString()
        licPath = parcel.readString()
        coverImageUrl = parcel.readString()
        coverVideoUrl = parcel.readString()
        photosAlbumName = parcel.readString()
        photosAlbumTips = parcel.readString()
        photosAlbumReplaceMax = parcel.readString()
        photosAlbumReplaceMin = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sourceDir)
        parcel.writeString(filePath)
        parcel.writeString(licPath)
        parcel.writeString(coverImageUrl)
        parcel.writeString(coverVideoUrl)
        parcel.writeString(photosAlbumName)
        parcel.writeString(photosAlbumTips)
        parcel.writeString(photosAlbumReplaceMax)
        parcel.writeString(photosAlbumReplaceMin)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PhotoAlbumData> {
        override fun createFromParcel(parcel: Parcel): PhotoAlbumData = PhotoAlbumData(parcel)

        override fun newArray(size: Int): Array<PhotoAlbumData?> = arrayOfNulls(size)
    }
}
