package `in`.weldalix.vi_tok.model.apimodel.response

import android.os.Parcel
import android.os.Parcelable
import wf.c_2

/**
 * Only Collection is Parcelable; the outer response and Data are not.
 */
data class CollectionSearchRecommendedResponse(
    @c_2("code")
    val code: Int,
    @c_2("data")
    val data: Data,
    @c_2("message")
    val message: String,
    @c_2("status")
    val status: String
) {
    data class Data(
        @c_2("collectionList")
        val collectionList: List<Collection>,
        @c_2("currentPage")
        val currentPage: Int,
        @c_2("headerMessage")
        val headerMessage: String,
        @c_2("lastPage")
        val lastPage: Int,
        @c_2("perPage")
        val perPage: Int,
        @c_2("totalRecords")
        val totalRecords: Int
    )

    /**
     * viewCount and viewedCount are var, so they can change after parsing. As data-class
     * properties they count in equals and hashCode, so those results change too.
     */
    data class Collection(
        @c_2("channel_id")
        val channelId: String?,
        @c_2("channel_name")
        val channelName: String?,
        @c_2("collection_content_count")
        val collectionContentCount: Int,
        @c_2("collection_description")
        val collectionDescription: String?,
        @c_2("collection_name")
        val collectionName: String?,
        @c_2("collection_tag")
        val collectionTag: String?,
        @c_2("_id")
        val id: String?,
        @c_2("isAllowDownload")
        val isAllowDownload: Int,
        @c_2("is_channel_enable")
        val isChannelEnable: Int,
        @c_2("is_favourite")
        val isFavourite: Int,
        @c_2("is_private")
        val isPrivate: Int,
        @c_2("is_promoted")
        val isPromoted: Int,
        @c_2("like_count")
        val likeCount: Int,
        @c_2("moderation_status")
        val moderationStatus: Int,
        @c_2("partially_block")
        val partiallyBlock: Int,
        @c_2("reviewLater")
        val reviewLater: Int,
        @c_2("sequence_no")
        val sequenceNo: Int,
        @c_2("status")
        val status: Int,
        @c_2("thumbnail")
        val thumbnail: String?,
        @c_2("userCode")
        val userCode: String?,
        @c_2("view_count")
        var viewCount: Int,
        @c_2("viewed_count")
        var viewedCount: Int
    ) :Parcelable {
        // Reads fields in exactly the order writeToParcel writes them. The values carry no names,
        // so adding, removing or reordering a field on one side only shifts every later value.
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt()
        ) {
        }
        // Strings may be null: writeString records null and readString returns it, which matches
        // the nullable String? properties.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(channelId)
            parcel.writeString(channelName)
            parcel.writeInt(collectionContentCount)
            parcel.writeString(collectionDescription)
            parcel.writeString(collectionName)
            parcel.writeString(collectionTag)
            parcel.writeString(id)
            parcel.writeInt(isAllowDownload)
            parcel.writeInt(isChannelEnable)
            parcel.writeInt(isFavourite)
            parcel.writeInt(isPrivate)
            parcel.writeInt(isPromoted)
            parcel.writeInt(likeCount)
            parcel.writeInt(moderationStatus)
            parcel.writeInt(partiallyBlock)
            parcel.writeInt(reviewLater)
            parcel.writeInt(sequenceNo)
            parcel.writeInt(status)
            parcel.writeString(thumbnail)
            parcel.writeString(userCode)
            parcel.writeInt(viewCount)
            parcel.writeInt(viewedCount)
        }

        // Zero, since no file descriptors are written.
        override fun describeContents(): Int {
            return 0
        }

        // A companion named CREATOR compiles to the static CREATOR field that Android looks up
        // when rebuilding a Collection from a Parcel.
        companion object CREATOR : Parcelable.Creator<Collection> {
            override fun createFromParcel(parcel: Parcel): Collection {
                return Collection(parcel)
            }

            /**
             * Slots stay null until the caller fills them.
             */
            override fun newArray(size: Int): Array<Collection?> {
                return arrayOfNulls(size)
            }
        }
    }
}
