/*
 * Gson serializes this request body under the keys page, locale and userCode; only locale has no
 * default.
 */
package `in`.weldalix.vi_tok.model

import com.google.gson.annotations.SerializedName
import `in`.weldalix.vi_tok.model.apimodel.LocaleBean

data class FavouriteTemplateListRequest(
    @SerializedName("page") val page: Int = 0,
    @SerializedName("locale") val locale: LocaleBean,
    @SerializedName("userCode") val userCode: String = ""
)
