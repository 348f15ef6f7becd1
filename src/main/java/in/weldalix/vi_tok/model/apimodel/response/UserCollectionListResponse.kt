package `in`.weldalix.vi_tok.model.apimodel.response

import android.os.Parcel
import android.os.Parcelable
import wf.c_2

data class UserCollectionListResponse(
    @field:c_2("code")
    val code: Int,
    @field:c_2("data")
    val `data`: Data,
    @field:c_2("message")
    val message: String,
    @field:c_2("status")
    val status: String
) {
    /**
     * Only Collection implements Parcelable. Data and the outer response cannot be put in a Parcel
     * as they stand.
     */
    data class Data(
        @field:c_2("collectionList")
        val collectionList: List<Collection>,
        @field:c_2("currentPage")
        val currentPage: Int,
        @field:c_2("headerMessage")
        val headerMessage: String,
        @field:c_2("lastPage")
        val lastPage: Int,
        @field:c_2("perPage")
        val perPage: Int,
        @field:c_2("totalRecords")
        val totalRecords: Int
    )

    data class Collection(
        @field:c_2("channel_id")
        val channelId: String?,
        @field:c_2("channel_name")
        val channelName: String?,
        @field:c_2("collection_content_count")
        val collectionContentCount: Int,
        @field:c_2("collection_description")
        val collectionDescription: String?,
        @field:c_2("collection_name")
        val collectionName: String?,
        @field:c_2("collection_tag")
        val collectionTag: String?,
        @field:c_2("created_at")
        val createdAt: String?,
        @field:c_2("_id")
        val id: String?,
        @field:c_2("isAllowDownload")
        val isAllowDownload: Int,
        @field:c_2("is_created_by_portal")
        val isCreatedByPortal: Int,
        @field:c_2("is_favourite")
        val isFavourite: Int,
        @field:c_2("is_private")
        val isPrivate: Int,
        @field:c_2("is_promoted")
        val isPromoted: Int,
        @field:c_2("language_id")
        val languageId: String?,
        @field:c_2("sequence_no")
        val sequenceNo: Int,
        @field:c_2("status")
        val status: Int,
        @field:c_2("thumbnail")
        val thumbnail: String?,
        @field:c_2("updated_at")
        val updatedAt: String?,
        @field:c_2("userCode")
        val userCode: String?,
        @field:c_2("view_count")
        var viewCount: Int,
        @field:c_2("viewed_count")
        var viewedCount: Int,
        @field:c_2("isSelected")
        var isSelected: Int,
        @field:c_2("partially_block")
        val partiallyBlock : Int
    ) : Parcelable {
        // Reads the 23 fields in exactly the order writeToParcel writes them. Adding, removing or
        // reordering a field means changing both lists together, or every later value lands in the
        // wrong property.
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

        // Strings go through writeString, so a null id, name or thumbnail comes back as null. That
        // is why the matching constructor parameters are nullable.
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

        // 0 means the parcel holds no file descriptors, since every field is a String or an Int.
        override fun describeContents(): Int {
            return 0
        }

        // Android rebuilds Parcelable objects through a static field named CREATOR, so the
        // companion must keep this name.
        companion object CREATOR : Parcelable.Creator<Collection> {
            override fun createFromParcel(parcel: Parcel): Collection {
                return Collection(parcel)
            }

            /**
             * Returns an array of nulls of the requested size, as Parcelable.Creator expects for
             * typed arrays.
             */
            override fun newArray(size: Int): Array<Collection?> {
                return arrayOfNulls(size)
            }
        }
    }
}
