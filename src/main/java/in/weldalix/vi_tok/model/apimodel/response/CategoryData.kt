package `in`.weldalix.vi_tok.model.apimodel.response

import wf.c_2

/**
 * templateCategoryList has no default, so every caller must supply it.
 */
data class CategoryData(
    @c_2("totalRecords")
    val totalRecords: Int =0,
    @c_2("perPage")
    val perPage: Int =0,
    @c_2("lastPage")
    val lastPage: Int =0,
    @c_2("categoryList")
    val templateCategoryList: List<TemplateCategoryList>?,
    @c_2("currentPage")
    val currentPage: Int =0
)
