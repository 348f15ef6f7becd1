/*
 * One page of album results, with paging counters next to the album list.
 */
package `in`.weldalix.vi_tok.model.apimodel.response

data class MeridhunAlbumResponse (
		val currentPage: Int,
		val data: List<MeriDhunAlbumDetailsModel>,
		val lastPage: Int,
		val nextPage: Int,
		val perPage: Int,
		val previousPage: Int,
		val totalRecords: Int
)
