package `in`.weldalix.vi_tok.model.apimodel.response

import wf.c_2

/**
 * data has no default, so callers must always pass it.
 */
data class TemplateListResponse(

    @c_2("code")
    val code: Int = 0,
    @c_2("data")
    val data: TemplateData,
    @c_2("message")
    val message: String = "",
    @c_2("status")
    val status: String = ""

)
