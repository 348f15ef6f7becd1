/*
 * One page of templates from the API, with paging counters beside the list.
 */
package `in`.weldalix.vi_tok.model.apimodel.response

import com.google.gson.annotations.SerializedName

/**
 * Both templateList and its entries are nullable, so readers must handle a missing list or null
 * items.
 */
data class TemplateData(
    @SerializedName("totalRecords")
    val totalRecords: Int = 0,
    @SerializedName("perPage")
    val perPage: Int =0,
    @SerializedName("lastPage")
    val lastPage: Int = 0,
    @SerializedName("templateList")
    val templateList: List<TemplateListBean?>?,
    @SerializedName("currentPage")
    val currentPage: Int =0,
)
