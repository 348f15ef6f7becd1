package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean
import wf.c_2

/**
 * Locale is the only field without a default, so callers must always pass it.
 */
data class TemplateDetailsRequest(
    @c_2("templateId") val templateId: String = "",
    @c_2("locale") val locale: LocaleBean,
    @c_2("userCode") val userCode: String = ""
)
