/*
 * Holds a paged list of channels plus code, message and status; every field, down to each list
 * entry, is nullable, so readers must null-check at each level.
 */
package `in`.weldalix.vi_tok.model.apimodel.response

data class FollowingChannelListResponse(
    val code: Int?,
    val `data`: Data?,
    val message: String?,
    val status: String?
) {
    data class Data(
        val channelList: List<Channel?>?,
        val currentPage: Int?,
        val lastPage: Int?,
        val perPage: Int?,
        val totalRecords: Int?
    ) {
        data class Channel(
            val channel_id: String?,
            val channel_name: String?,
            val channel_sequence: Int?,
            val channel_tag: String?,
            val channel_thumbnail: String?,
            val collection_count: String?,
            val follower_count: String?,
            val like_count: String?,
            val profile_count: String?,
            var status: Int?,
            var is_follow: Int?,
            val view_count: String?,
        )
    }
}
