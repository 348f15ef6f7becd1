/*
 * Holds a list of PropList items with optional paging counters, and every field defaults to an
 * empty list or null.
 */
package `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel

data class GetAllFavAssetsResponse(

    var assetList: ArrayList<PropList> = ArrayList(),
    var currentPage: Int? = null,
    var lastPage: Int? = null,
    var nextPage: Int? = null,
    var perPage: Int? = null,
    var previousPage: String? = null,
    var totalRecords: Int? = null

    )
