/*
 * Gson reads a JSON reply into this class and places the nested object under the data key into
 * Data, matching every key by its SerializedName annotation.
 */
package `in`.weldalix.vi_tok.model.apimodel.response

import com.google.gson.annotations.SerializedName

/**
 * Code, message and status sit beside data. No field is nullable in Kotlin, yet Gson sets fields
 * by reflection, so a missing key can still leave a null here.
 */
data class CollectionDetailsResponse(
    @SerializedName("code")
    val code: Int,
    @SerializedName("data")
    val `data`: Data,
    @SerializedName("message")
    val message: String,
    @SerializedName("status")
    val status: String
) {
    /**
     * Flags such as isPrivate and isPromoted arrive as JSON numbers and stay Int, timestamps stay
     * raw strings, and the _id key maps to id.
     */
    data class Data(
        @SerializedName("channel_id")
        val channelId: String,
        @SerializedName("channel_name")
        val channelName: String,
        @SerializedName("collection_description")
        val collectionDescription: String,
        @SerializedName("collection_name")
        val collectionName: String,
        @SerializedName("collection_tag")
        val collectionTag: String,
        @SerializedName("created_at")
        val createdAt: String,
        @SerializedName("_id")
        val id: String,
        @SerializedName("isAllowDownload")
        val isAllowDownload: Int,
        @SerializedName("is_created_by_portal")
        val isCreatedByPortal: Int,
        @SerializedName("is_private")
        val isPrivate: Int,
        @SerializedName("is_promoted")
        val isPromoted: Int,
        @SerializedName("language_id")
        val languageId: String,
        @SerializedName("moderation_status")
        val moderationStatus: Int,
        @SerializedName("sequence_no")
        val sequenceNo: Int,
        @SerializedName("status")
        val status: Int,
        @SerializedName("thumbnail")
        val thumbnail: String,
        @SerializedName("updated_at")
        val updatedAt: String,
        @SerializedName("userCode")
        val userCode: String,
        @SerializedName("view_count")
        val viewCount: Int
    )
}
