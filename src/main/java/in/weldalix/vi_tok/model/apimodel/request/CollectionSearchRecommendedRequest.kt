/*
 * Paged request body for recommended collections, carrying a locale, a page number and a user
 * code.
 */
package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean
import com.google.gson.annotations.SerializedName

/**
 * Here page is an Int, so Gson writes it as a JSON number.
 */
data class CollectionSearchRecommendedRequest(
    @SerializedName("locale")
    val locale: LocaleBean,

    @SerializedName("page")
    val page: Int,

    @SerializedName("userCode")
    val userCode: String
)
