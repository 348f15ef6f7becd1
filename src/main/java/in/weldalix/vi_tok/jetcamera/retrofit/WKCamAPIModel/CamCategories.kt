/*
 * One page of CameraCategory entries with paging numbers; only id has a default, 0.
 */
package `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel

data class CamCategories(
    var id: Int = 0,
    val cameraCategoryList: List<CameraCategory>,
    val currentPage: Int,
    val lastPage: Int,
    val nextPage: Int,
    val perPage: Int,
    val previousPage: Int,
    val totalRecords: Int
    )
