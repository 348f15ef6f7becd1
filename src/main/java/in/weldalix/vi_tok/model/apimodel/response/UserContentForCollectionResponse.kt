/*
 * Gson-mapped response holding one page of content items and its paging counters, next to the
 * call's code, message and status. Gson fills each property from the JSON key in its
 * SerializedName annotation, so renaming a property keeps the mapping.
 */
package `in`.weldalix.vi_tok.model.apimodel.response

import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import com.google.gson.annotations.SerializedName

data class UserContentForCollectionResponse(
    @SerializedName("code") val code: Int,
    @SerializedName("data") val data: Data,
    @SerializedName("message") val message: String,
    @SerializedName("status") val status: String
) {
    data class Data(
        @SerializedName("contentList") val contentList: List<ContentListBean>,
        @SerializedName("currentPage") val currentPage: Int,
        @SerializedName("lastPage") val lastPage: Int,
        @SerializedName("perPage") val perPage: Int,
        @SerializedName("totalRecords") val totalRecords: Int
    ) {
    }
}
