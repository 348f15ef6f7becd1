package `in`.weldalix.vi_tok.model.apimodel.response

import wf.c_2

/**
 * Only data lacks a default, so constructing this always requires a CategoryData.
 */
data class TemplateCategoryListResponse(
    @c_2("code")
    val code: Int = 0,
    @c_2("data")
    var data: CategoryData,
    @c_2("message")
    val message: String = "",
    @c_2("status")
    val status: String = ""
)
