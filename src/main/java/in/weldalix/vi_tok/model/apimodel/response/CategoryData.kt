/*
 * Holds one page of a paged category listing as decoded by Gson: the categories, total record
 * count, page size and current and last page numbers.
 */
package `in`.weldalix.vi_tok.model.apimodel.response

import com.google.gson.annotations.SerializedName

data class CategoryData(
    @SerializedName("totalRecords")
    val totalRecords: Int =0,
    @SerializedName("perPage")
    val perPage: Int =0,
    @SerializedName("lastPage")
    val lastPage: Int =0,
    @SerializedName("categoryList")
    val templateCategoryList: List<TemplateCategoryList>?,
    @SerializedName("currentPage")
    val currentPage: Int =0
)
