/*
 * Models the JSON body of a paged collection search reply. Gson maps each JSON key to a Kotlin
 * property through its SerializedName annotation. The outer object carries code, message and
 * status beside a Data block, which holds one page of Collection items plus paging counters. Only
 * Collection is Parcelable, so a single item can be passed between Android components without the
 * rest of the reply. Its Parcel constructor and writeToParcel must keep the same field order.
 */
package `in`.weldalix.vi_tok.model.apimodel.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Gson fills properties by reflection, so a key missing from the JSON can leave a non-null
 * property such as data holding null.
 */
data class CollectionSearchRecommendedResponse(
    @SerializedName("code")
    val code: Int,
    @SerializedName("data")
    val data: Data,
    @SerializedName("message")
    val message: String,
    @SerializedName("status")
    val status: String
) {
    /**
     * The paging counters are stored exactly as received; nothing here checks them against the
     * size of collectionList.
     */
    data class Data(
        @SerializedName("collectionList")
        val collectionList: List<Collection>,
        @SerializedName("currentPage")
        val currentPage: Int,
        @SerializedName("headerMessage")
        val headerMessage: String,
        @SerializedName("lastPage")
        val lastPage: Int,
        @SerializedName("perPage")
        val perPage: Int,
        @SerializedName("totalRecords")
        val totalRecords: Int
    )

    /**
     * Text fields are nullable because Parcel.readString can return null. viewCount and
     * viewedCount are var, so a holder can update them in place after parsing.
     */
    data class Collection(
        @SerializedName("channel_id")
        val channelId: String?,
        @SerializedName("channel_name")
        val channelName: String?,
        @SerializedName("collection_content_count")
        val collectionContentCount: Int,
        @SerializedName("collection_description")
        val collectionDescription: String?,
        @SerializedName("collection_name")
        val collectionName: String?,
        @SerializedName("collection_tag")
        val collectionTag: String?,
        @SerializedName("_id")
        val id: String?,
        @SerializedName("isAllowDownload")
        val isAllowDownload: Int,
        @SerializedName("is_channel_enable")
        val isChannelEnable: Int,
        @SerializedName("is_favourite")
        val isFavourite: Int,
        @SerializedName("is_private")
        val isPrivate: Int,
        @SerializedName("is_promoted")
        val isPromoted: Int,
        @SerializedName("like_count")
        val likeCount: Int,
        @SerializedName("moderation_status")
        val moderationStatus: Int,
        @SerializedName("partially_block")
        val partiallyBlock: Int,
        @SerializedName("reviewLater")
        val reviewLater: Int,
        @SerializedName("sequence_no")
        val sequenceNo: Int,
        @SerializedName("status")
        val status: Int,
        @SerializedName("thumbnail")
        val thumbnail: String?,
        @SerializedName("userCode")
        val userCode: String?,
        @SerializedName("view_count")
        var viewCount: Int,
        @SerializedName("viewed_count")
        var viewedCount: Int
    ) :Parcelable {
        // Rebuilds a Collection by reading all 22 values in declaration order, the same order
        // writeToParcel writes them. If a field is added, removed or reordered on only one side,
        // every later read shifts and gets the wrong value.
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
        // Writes every property in declaration order and ignores flags.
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

        // Returning 0 means the parcel holds no file descriptors.
        override fun describeContents(): Int {
            return 0
        }

        // Android looks up a static field named CREATOR. Naming the companion CREATOR makes Kotlin
        // expose it under that name.
        companion object CREATOR : Parcelable.Creator<Collection> {
            override fun createFromParcel(parcel: Parcel): Collection {
                return Collection(parcel)
            }

            /**
             * Returns an array of size null slots for the caller to fill.
             */
            override fun newArray(size: Int): Array<Collection?> {
                return arrayOfNulls(size)
            }
        }
    }
}
