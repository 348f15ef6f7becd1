package `in`.weldalix.vi_tok.model.apimodel.response

import wf.c_2

/**
 * Outer status is a String, while Data's own status is an Int, so the two are not interchangeable.
 */
data class CollectionDetailsResponse(
    @c_2("code")
    val code: Int,
    @c_2("data")
    val `data`: Data,
    @c_2("message")
    val message: String,
    @c_2("status")
    val status: String
) {
    /**
     * Flags such as isPrivate, isPromoted and isAllowDownload are Int rather than Boolean, and
     * createdAt and updatedAt stay unparsed Strings, so callers do their own conversion.
     */
    data class Data(
        @c_2("channel_id")
        val channelId: String,
        @c_2("channel_name")
        val channelName: String,
        @c_2("collection_description")
        val collectionDescription: String,
        @c_2("collection_name")
        val collectionName: String,
        @c_2("collection_tag")
        val collectionTag: String,
        @c_2("created_at")
        val createdAt: String,
        @c_2("_id")
        val id: String,
        @c_2("isAllowDownload")
        val isAllowDownload: Int,
        @c_2("is_created_by_portal")
        val isCreatedByPortal: Int,
        @c_2("is_private")
        val isPrivate: Int,
        @c_2("is_promoted")
        val isPromoted: Int,
        @c_2("language_id")
        val languageId: String,
        @c_2("moderation_status")
        val moderationStatus: Int,
        @c_2("sequence_no")
        val sequenceNo: Int,
        @c_2("status")
        val status: Int,
        @c_2("thumbnail")
        val thumbnail: String,
        @c_2("updated_at")
        val updatedAt: String,
        @c_2("userCode")
        val userCode: String,
        @c_2("view_count")
        val viewCount: Int
    )
}
