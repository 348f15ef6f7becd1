/*
 * Request body carrying two separate user codes, a locale and a page.
 */
package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean
import com.google.gson.annotations.SerializedName

/**
 * Here page is a String rather than an Int, so Gson writes it as a quoted JSON string.
 */
data class FavouriteCollectionListRequest(
    @SerializedName("collectionUserCode")
    val collectionUserCode: String,

    @SerializedName("locale")
    val locale: LocaleBean,

    @SerializedName("page")
    val page: String,

    @SerializedName("userCode")
    val userCode: String
)
