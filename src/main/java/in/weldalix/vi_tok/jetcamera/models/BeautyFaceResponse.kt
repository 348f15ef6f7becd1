package `in`.weldalix.vi_tok.jetcamera.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class BeautyFaceResponse(
    val Id: Int,
    val thumbnailSelected: Int,
    val thumbnailUnSelected: Int,
    val type: String,
    var name: String,
    var fxName: String,
    var packageId: String,
    var assetPackagePath: String,
    var params: AddParams,
    var strength: Double,
    var isSelected: Boolean = false
) : Parcelable {

    @Parcelize
    class AddParams(val key: String, val value: String) : Parcelable
}
