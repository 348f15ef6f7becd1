/*
 * Holds a channel search reply as Gson-mapped classes: the outer object carries code, status and
 * message, its data part carries paging counts and the channel list, and each list entry describes
 * one channel. Every property has a default, so Gson can use the no-argument constructor and fill
 * only the keys the JSON contains; absent keys keep null, an empty Data or an empty list.
 */
package `in`.weldalix.vi_tok.model.apimodel.response

import com.google.gson.annotations.SerializedName

data class SearchChannelResponse(

    @field:SerializedName("code")
    var code: Int? = null,

    @field:SerializedName("status")
    var status: String? = null,

    @field:SerializedName("message")
    var message: String? = null,

    @field:SerializedName("data")
    var data: Data? = Data()

){
    /**
     * Paging numbers are taken from the JSON as they are, and nothing here checks them against
     * each other or against the size of channelList.
     */
    data class Data(

        @field:SerializedName("headerMessage")
        var headerMessage: String? = null,

        @field:SerializedName("currentPage")
        var currentPage: Int? = null,

        @field:SerializedName("lastPage")
        var lastPage: Int? = null,

        @field:SerializedName("perPage")
        var perPage: Int? = null,

        @field:SerializedName("totalRecords")
        var totalRecords: Int? = null,

        @field:SerializedName("channelList")
        var channelList: ArrayList<ChannelList> = ArrayList()

    )

    /**
     * This status is read as a number, while the outer status with the same key is read as a
     * string.
     */
    data class ChannelList(

        @field:SerializedName("_id")
        var Id: String? = null,

        @field:SerializedName("channel_name")
        var channelName: String? = null,

        @field:SerializedName("status")
        var status: Int? = null,

        @field:SerializedName("channel_tag")
        var channelTag: String? = null,

        @field:SerializedName("channel_thumbnail")
        var channelThumbnail: String? = null,

        @field:SerializedName("collection_count")
        var collectionCount: Int? = null,

        @field:SerializedName("profile_count")
        var profileCount: Int? = null,

        @field:SerializedName("sequence_no")
        var sequenceNo: Int? = null,

        @field:SerializedName("is_follow")
        var isFollow: Int? = null

    )

}
