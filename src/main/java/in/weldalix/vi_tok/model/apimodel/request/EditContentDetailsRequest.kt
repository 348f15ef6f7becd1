package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean
import com.google.gson.annotations.SerializedName

/**
 * Only contentDetails has a snake_case SerializedName key that differs from its property name.
 */
data class EditContentDetailsRequest(
    @SerializedName("content_details")
    val contentDetails: List<String>,

    @SerializedName("locale")
    val locale: LocaleBean,

    @SerializedName("userCode")
    val userCode: String
)
