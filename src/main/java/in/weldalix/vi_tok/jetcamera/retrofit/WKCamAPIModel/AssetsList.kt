/*
 * One page of Asset records plus paging numbers and the total record count.
 */
package `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel

import java.util.ArrayList

data class AssetsList(
    var dataList: ArrayList<Asset>,
    val currentPage: Int,
    val lastPage: Int,
    val nextPage: Int,
    val perPage: Int,
    val previousPage: Int,
    val totalRecords: Int
    )
