/*
 * Requests a page of templates for a category; every field except locale has a default, with page
 * at 0 and the strings empty.
 */
package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean
import com.google.gson.annotations.SerializedName

data class TemplateListRequest(
    @SerializedName("page") val page: Int = 0,
    @SerializedName("locale") val locale: LocaleBean,
    @SerializedName("userCode") val userCode: String = "",
    @SerializedName("categoryId") val categoryId : String = ""
)
