/*
 * One page of song results, with the same paging shape as the album page but holding
 * MeriDhunAudioModel items.
 */
package `in`.weldalix.vi_tok.model.apimodel.response

data class MeridhunSongResponse (
		val currentPage: Int,
		val data: List<MeriDhunAudioModel>,
		val lastPage: Int,
		val nextPage: Int,
		val perPage: Int,
		val previousPage: Int,
		val totalRecords: Int
)
