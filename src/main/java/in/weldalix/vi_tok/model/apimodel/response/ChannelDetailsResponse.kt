/*
 * Holds a channel-details response: an envelope of code, message and status wrapping a nullable
 * Data object of channel fields; every property is nullable.
 */
package `in`.weldalix.vi_tok.model.apimodel.response

data class ChannelDetailsResponse(
    val code: Int?,
    val data: Data?,
    val message: String?,
    val status: String?
) {
    /**
     * Only follower_count and is_follow are var, so they can be changed in place after parsing.
     */
    data class Data(
        val _id: String?,
        val activeCollectionCount: Int?,
        val channel_description: String?,
        val channel_name: String?,
        val channel_tag: String?,
        val channel_thumbnail: String?,
        val collection_count: Int?,
        var follower_count: String?,
        var is_follow: Int?,
        val like_count: String?,
        val profile_count: Int?,
        val sequence_no: Int?,
        val status: Int?,
        val view_count: String?
    )
}
