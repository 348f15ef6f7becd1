/*
 * Models a paged reply listing collections, which Gson builds from JSON: an envelope of code,
 * message and status wraps a Data page, and Data holds page figures plus a list of Collection
 * entries. Only Collection implements Parcelable, so single entries can travel through an Intent
 * or Bundle while the envelope and Data cannot. Collection's Parcel constructor and writeToParcel
 * must keep the same field order.
 */
package `in`.weldalix.vi_tok.model.apimodel.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Gson sets each field by reflection using its SerializedName key, so a key missing from the JSON
 * leaves a non-null String type holding null, or an Int holding 0, with no Kotlin null check.
 */
data class UserCollectionListResponse(
    @field:SerializedName("code")
    val code: Int,
    @field:SerializedName("data")
    val `data`: Data,
    @field:SerializedName("message")
    val message: String,
    @field:SerializedName("status")
    val status: String
) {
    /**
     * Page figures are kept as sent; nothing here checks that currentPage is within lastPage or
     * that collectionList size matches perPage.
     */
    data class Data(
        @field:SerializedName("collectionList")
        val collectionList: List<Collection>,
        @field:SerializedName("currentPage")
        val currentPage: Int,
        @field:SerializedName("headerMessage")
        val headerMessage: String,
        @field:SerializedName("lastPage")
        val lastPage: Int,
        @field:SerializedName("perPage")
        val perPage: Int,
        @field:SerializedName("totalRecords")
        val totalRecords: Int
    )

    /**
     * Flags such as isPrivate and isFavourite are Ints that mirror the JSON numbers rather than
     * Booleans, and viewCount, viewedCount and isSelected are var so they can be changed in place
     * after parsing.
     */
    data class Collection(
        @field:SerializedName("channel_id")
        val channelId: String?,
        @field:SerializedName("channel_name")
        val channelName: String?,
        @field:SerializedName("collection_content_count")
        val collectionContentCount: Int,
        @field:SerializedName("collection_description")
        val collectionDescription: String?,
        @field:SerializedName("collection_name")
        val collectionName: String?,
        @field:SerializedName("collection_tag")
        val collectionTag: String?,
        @field:SerializedName("created_at")
        val createdAt: String?,
        @field:SerializedName("_id")
        val id: String?,
        @field:SerializedName("isAllowDownload")
        val isAllowDownload: Int,
        @field:SerializedName("is_created_by_portal")
        val isCreatedByPortal: Int,
        @field:SerializedName("is_favourite")
        val isFavourite: Int,
        @field:SerializedName("is_private")
        val isPrivate: Int,
        @field:SerializedName("is_promoted")
        val isPromoted: Int,
        @field:SerializedName("language_id")
        val languageId: String?,
        @field:SerializedName("sequence_no")
        val sequenceNo: Int,
        @field:SerializedName("status")
        val status: Int,
        @field:SerializedName("thumbnail")
        val thumbnail: String?,
        @field:SerializedName("updated_at")
        val updatedAt: String?,
        @field:SerializedName("userCode")
        val userCode: String?,
        @field:SerializedName("view_count")
        var viewCount: Int,
        @field:SerializedName("viewed_count")
        var viewedCount: Int,
        @field:SerializedName("isSelected")
        var isSelected: Int,
        @field:SerializedName("partially_block")
        val partiallyBlock : Int
    ) : Parcelable {
        // Reads the 23 values back in exactly the order writeToParcel wrote them, each readString
        // matching a writeString and each readInt a writeInt; adding, removing or moving a field
        // in only one of the two methods shifts every later value, for example swapping
        // channelName with collectionContentCount would make readInt consume string data.
        // readString can return null, which the nullable String fields accept.
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt()
        ) {
        }

        // This sequence defines the parcel layout; flags is not consulted.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(channelId)
            parcel.writeString(channelName)
            parcel.writeInt(collectionContentCount)
            parcel.writeString(collectionDescription)
            parcel.writeString(collectionName)
            parcel.writeString(collectionTag)
            parcel.writeString(createdAt)
            parcel.writeString(id)
            parcel.writeInt(isAllowDownload)
            parcel.writeInt(isCreatedByPortal)
            parcel.writeInt(isFavourite)
            parcel.writeInt(isPrivate)
            parcel.writeInt(isPromoted)
            parcel.writeString(languageId)
            parcel.writeInt(sequenceNo)
            parcel.writeInt(status)
            parcel.writeString(thumbnail)
            parcel.writeString(updatedAt)
            parcel.writeString(userCode)
            parcel.writeInt(viewCount)
            parcel.writeInt(viewedCount)
            parcel.writeInt(isSelected)
            parcel.writeInt(partiallyBlock)
        }

        // Returns 0 because no field holds a file descriptor.
        override fun describeContents(): Int {
            return 0
        }

        // Android looks up a static field named CREATOR, and naming the companion object CREATOR
        // makes Kotlin expose it under that name.
        companion object CREATOR : Parcelable.Creator<Collection> {
            override fun createFromParcel(parcel: Parcel): Collection {
                return Collection(parcel)
            }

            /**
             * Slots start as null for the caller to fill.
             */
            override fun newArray(size: Int): Array<Collection?> {
                return arrayOfNulls(size)
            }
        }
    }
}
