package `in`.weldalix.vi_tok.model.apimodel.response

import wf.c_2

/**
 * templateList may itself be null and may hold null entries; readers must check both.
 */
data class TemplateData(
    @c_2("totalRecords")
    val totalRecords: Int = 0,
    @c_2("perPage")
    val perPage: Int =0,
    @c_2("lastPage")
    val lastPage: Int = 0,
    @c_2("templateList")
    val templateList: List<TemplateListBean?>?,
    @c_2("currentPage")
    val currentPage: Int =0,
)
