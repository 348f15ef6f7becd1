package `in`.weldalix.vi_tok.model.apimodel.response

import wf.c_2

/**
 * templateListResponse has no key annotation and no default, so every constructor call must supply
 * it.
 */
data class TemplateCategoryList(
    @c_2("sequence")
    val sequence: Int = 0,
    @c_2("name")
    val name: String = "",
    @c_2("_id")
    val Id: String = "",
    @c_2("thumbnailUrl")
    val thumbnailUrl: String = "",
    @c_2("usedCount")
    val usedCount: String = "",
    var templateListResponse: TemplateListResponse?,
)
