/*
 * Request body that changes a template's favourite status for a user and locale.
 */
package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean
import com.google.gson.annotations.SerializedName

/**
 * Every field except locale has a default, so a caller may pass locale alone and get the default
 * values for the rest.
 */
data class AddRemoveTemplateFromFavouriteRequest(
    @SerializedName("templateId")
    val templateId: String = "",
    @SerializedName("locale")
    val locale: LocaleBean,
    @SerializedName("userCode")
    val userCode: String = "",
    @SerializedName("status")
    val status: Int = 0
)
