/*
 * Holds one page of Prop results with its paging counters; id defaults to 0 when not given.
 */
package `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel

data class PropsList(
    var id: Int = 0,
    val currentPage: Int,
    val lastPage: Int,
    val nextPage: Int,
    val perPage: Int,
    val previousPage: Int,
    val propList: List<Prop>,
    val totalRecords: Int
)
