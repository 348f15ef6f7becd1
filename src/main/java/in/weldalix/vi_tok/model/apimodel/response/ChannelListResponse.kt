/*
 * Describes a paged channel-list reply for Gson to parse. An outer envelope with code, message and
 * status wraps a Data block. That block holds paging numbers and a list of channel entries.
 */
package `in`.weldalix.vi_tok.model.apimodel.response

import java.util.ArrayList

import com.google.gson.annotations.SerializedName

data class ChannelListResponse(
    @SerializedName("code") val code: Int,
    @SerializedName("data") val data: Data,
    @SerializedName("message") val message: String,
    @SerializedName("status") val status: String
) {
    /**
     * The paging fields are nullable, so a reply missing any of them still parses. When built in
     * Kotlin without a list, channelList starts empty.
     */
    data class Data(
        @SerializedName("headerMessage") var headerMessage: String?,
        @SerializedName("currentPage") var currentPage: Int?,
        @SerializedName("lastPage") var lastPage: Int?,
        @SerializedName("perPage") var perPage: Int?,
        @SerializedName("totalRecords") var totalRecords: Int?,
        @SerializedName("channelList") var channelList: ArrayList<ChannelList> = arrayListOf(),
    ) {
        data class ChannelList(
            val _id: String?,
            val activeCollectionCount: Int?,
            val channel_name: String?,
            val channel_description: String?,
            val channel_tag: String?,
            val channel_thumbnail: String?,
            val collection_count: Int?,
            val follower_count: String?,
            var is_follow: Int?,
            val like_count: String?,
            val profile_count: Int?,
            val sequence_no: Int?,
            val status: Int?,
            val view_count: String?
        )
    }
}
