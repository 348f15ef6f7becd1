package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean
import wf.c_2

/**
 * Only locale must be given; omitted fields default to empty strings and 0.
 */
data class AddRemoveTemplateFromFavouriteRequest(
    @c_2("templateId")
    val templateId: String = "",
    @c_2("locale")
    val locale: LocaleBean,
    @c_2("userCode")
    val userCode: String = "",
    @c_2("status")
    val status: Int = 0
)
