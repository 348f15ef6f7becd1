/*
 * Asset is a Parcelable record for one downloadable asset: file, license, thumbnail and preview
 * URLs, selection and favourite flags, and optional category and sub-prop details. Its loosely
 * typed info payload is turned into AssetDetailInfo, ThemeShootingModel or UltraProModel only when
 * getInfo, themeShootInfo or ultraProInfo is first read, and the result is cached in the matching
 * field. Each accessor tries two parses: first it re-serializes info with Gson, then it falls back
 * to reading info's string form as JSON. Either path can overwrite info with a String, which is
 * what later accessor calls and parceling then see. The Parcel constructor and writeToParcel must
 * handle fields in the same order.
 */
package `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel

import android.os.Parcel
import android.os.Parcelable
import `in`.weldalix.vi_tok.jetcamera.models.ThemeShootingModel
import `in`.weldalix.vi_tok.jetcamera.models.UltraProModel
import com.google.gson.Gson
import escape.StringEscaper

data class Asset(
    val _id: String?,
    val assetFileUrl: String?,
    val licenseUrl: String?,
    val name: String?,
    val packageId: String?,
    var isSelected: Boolean = false,
    val thumbnailUrl: String?,
    val previewVideoUrl: String?,
    var assetInfo: AssetDetailInfo?,
    var info: Any?,
    var isFavEffect:String?,
    var isFavourite:Int,
    var assetId:String?,
    var categoryDetails:CategoryDetails?,
    var subPropDetails: SubPropDetails?,
    var themeShootingModel: ThemeShootingModel? = null,
    var ultraProModel: UltraProModel? = null
) : Parcelable {
    // Lazily parses the raw info payload into the typed model.
    fun getInfo(): AssetDetailInfo? {
        // The parse runs only while the cache is null and info has non-empty text. After one
        // success, info is never read again by this accessor. If both attempts fail, the result
        // stays null and the next call retries.
        if (assetInfo == null && info != null && info.toString().isNotEmpty()) {
            try {
                // Turns whatever Gson produced for info, such as a map, back into JSON text so it
                // can be read into the typed class.
                val json = Gson().toJson(info)
                assetInfo = Gson().fromJson(json, AssetDetailInfo::class.java)
                // This runs only if the parse above did not throw. It replaces info with JSON
                // text, so later readers get a String instead of the original object.
                info = Gson().toJson(info).toString()
            } catch (ignored: Exception) {
            }

            // This is the fallback for when info already holds raw JSON text. That text is parsed
            // as is instead of being serialized again.
            if (assetInfo == null)
                try {
                    info = info.toString()
                    assetInfo = Gson()
                        .fromJson(info.toString(), AssetDetailInfo::class.java)
                } catch (ignored: Exception) {
                }
        }

        return assetInfo
    }

    val themeShootInfo: ThemeShootingModel?
        get() {
            // Works like getInfo, but the cache is themeShootingModel, and info may already have
            // been rewritten to a String by another accessor.
            if (themeShootingModel == null && info != null && info.toString().isNotEmpty()) {
                try {
                val json = Gson().toJson(info)
                    themeShootingModel = Gson().fromJson(json, ThemeShootingModel::class.java)
                info = Gson().toJson(info).toString()
            } catch (ignored: Exception) {
            }

                if (themeShootingModel == null)
                    try {
                        info = info.toString()
                        themeShootingModel = Gson()
                            .fromJson(
                                info.toString(),
                                ThemeShootingModel::class.java
                            )
                    } catch (ignored: Exception) {
                    }
            }

            return themeShootingModel
        }

    val ultraProInfo: UltraProModel?
        get() {
            // Same two-step parse as the other accessors. The difference is in the fallback, which
            // also strips quotes and unescapes before parsing.
            if (ultraProModel == null && info != null && info.toString().isNotEmpty()) {
                try {
                    val json = Gson().toJson(info)
                    ultraProModel = Gson().fromJson(json, UltraProModel::class.java)
                    info = Gson().toJson(info).toString()
                } catch (ignored: Exception) {
                }

                if (ultraProModel == null)
                    try {
                        info = info.toString()
                        // Handles info that holds a quoted, escaped JSON string. For example,
                        // "{\"a\":1}" first loses its outer quotes, and the remaining text then
                        // goes through StringEscaper.unescape.
                        val modifiedRawInfo = info.toString().removeQuotesAndEscape()
                        ultraProModel =
                            Gson().fromJson(modifiedRawInfo, UltraProModel::class.java)
                    } catch (ignored: Exception) {
                    }
            }

            return ultraProModel
        }

    /**
     * Reads in exactly the order writeToParcel writes. Each nested Parcelable is preceded by an
     * int flag, where 0 means null and anything else means data follows.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else AssetDetailInfo.CREATOR.createFromParcel(parcel),
        parcel.readValue(Asset::class.java.classLoader),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else CategoryDetails.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else SubPropDetails.CREATOR.createFromParcel(parcel),
        parcel.readSerializable() as ThemeShootingModel?,
        parcel.readValue(Asset::class.java.classLoader) as UltraProModel?
    ) {
    }

    /**
     * The write order here must stay in step with the Parcel constructor. info goes through
     * writeValue, so it has to be a type Parcel can write, such as the String the accessors leave
     * behind.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
        parcel.writeString(assetFileUrl)
        parcel.writeString(licenseUrl)
        parcel.writeString(name)
        parcel.writeString(packageId)
        parcel.writeInt(if (isSelected) 1 else 0)
        parcel.writeString(thumbnailUrl)
        parcel.writeString(previewVideoUrl)
        // A presence flag comes before the nested object so that the reader knows whether to call
        // the matching CREATOR.
        if (assetInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            assetInfo!!.writeToParcel(parcel, flags)
        }
        parcel.writeValue(info)
        parcel.writeString(isFavEffect)
        parcel.writeInt(isFavourite)
        parcel.writeString(assetId)
        if (categoryDetails == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            categoryDetails!!.writeToParcel(parcel, flags)
        }

        if (subPropDetails == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            subPropDetails!!.writeToParcel(parcel, flags)
        }
        // themeShootingModel is written as a Serializable, while ultraProModel goes through
        // writeValue. The constructor reads them back with readSerializable and then readValue, in
        // that same order.
        parcel.writeSerializable(themeShootingModel)
        parcel.writeValue(ultraProModel)
    }

    override fun describeContents(): Int {
        return 0
    }
    
    private fun String.removeQuotesAndEscape(): String {
        // The anchored regex removes at most one quote at the very start and one at the very end.
        // Quotes inside the text are left for the unescape step.
        return StringEscaper.unescape(this.replace("^\"|\"$".toRegex(), ""))
    }

    companion object CREATOR : Parcelable.Creator<Asset> {
        override fun createFromParcel(parcel: Parcel): Asset {
            return Asset(parcel)
        }

        override fun newArray(size: Int): Array<Asset?> {
            return arrayOfNulls(size)
        }
    }


    /**
     * SubPropDetails holds three nullable strings, which are parceled in declaration order.
     */
    data class SubPropDetails (
       var masterSupPropId: String?,
       var name: String?,
       var propId: String?
    ):Parcelable{
        /**
         * Reads back the three strings in the same order that writeToParcel writes them.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(masterSupPropId)
            parcel.writeString(name)
            parcel.writeString(propId)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<SubPropDetails> {
            override fun createFromParcel(parcel: Parcel): SubPropDetails {
                return SubPropDetails(parcel)
            }

            override fun newArray(size: Int): Array<SubPropDetails?> {
                return arrayOfNulls(size)
            }
        }
    }
}
