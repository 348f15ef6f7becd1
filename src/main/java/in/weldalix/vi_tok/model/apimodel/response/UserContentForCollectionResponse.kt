package `in`.weldalix.vi_tok.model.apimodel.response

import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import serialization.JsonName

data class UserContentForCollectionResponse(
    @JsonName("code") val code: Int,
    @JsonName("data") val data: Data,
    @JsonName("message") val message: String,
    @JsonName("status") val status: String
) {
    /**
     * One page of contentList, sent together with the paging counters that describe where it sits.
     */
    data class Data(
        @JsonName("contentList") val contentList: List<ContentListBean>,
        @JsonName("currentPage") val currentPage: Int,
        @JsonName("lastPage") val lastPage: Int,
        @JsonName("perPage") val perPage: Int,
        @JsonName("totalRecords") val totalRecords: Int
    ) {
    }
}
