/*
 * Requests one template's details for a user; templateId and userCode default to empty, but a
 * locale must always be given.
 */
package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean
import com.google.gson.annotations.SerializedName

data class TemplateDetailsRequest(
    @SerializedName("templateId") val templateId: String = "",
    @SerializedName("locale") val locale: LocaleBean,
    @SerializedName("userCode") val userCode: String = ""
)
