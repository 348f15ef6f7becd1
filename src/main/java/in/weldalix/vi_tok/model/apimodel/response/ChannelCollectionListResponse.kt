/*
 * Gson fills these classes from a paged channel-collection reply. The outer class holds code,
 * status and message, Data holds the paging counters and the list, and each Collection is one
 * entry. Collection is also Parcelable, so one entry can travel in a Bundle or Intent. Its parcel
 * constructor must read fields in exactly the order writeToParcel writes them.
 */
package `in`.weldalix.vi_tok.model.apimodel.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ChannelCollectionListResponse(
    @SerializedName(value = "code") var code: Int?,
    @SerializedName(value = "status") var status: String?,
    @SerializedName(value = "message") var message: String?,
    @SerializedName(value = "data") var data: Data,
) {
    /**
     * The paging values come straight from the JSON. currentPage, lastPage, perPage and
     * totalRecords are nullable, so a reply without them leaves null rather than zero.
     */
    data class Data(
        @SerializedName(value = "headerMessage") var headerMessage: String?,
        @SerializedName(value = "currentPage") var currentPage: Int?,
        @SerializedName(value = "lastPage") var lastPage: Int?,
        @SerializedName(value = "perPage") var perPage: Int?,
        @SerializedName(value = "totalRecords") var totalRecords: Int?,
        @SerializedName(value = "collectionList") var collectionList: List<Collection>,
    )

    /**
     * Each SerializedName holds the JSON key, which can differ from the Kotlin name, as with
     * collection_name mapping to collectionName. gifUrl and collectionContentListResponse default
     * to null. They take part only in JSON and in-memory use, never in the parcel.
     */
    data class Collection(
        @SerializedName(value = "_id") var Id: String?,
        @SerializedName(value = "userCode") var userCode: String?,
        @SerializedName(value = "collection_description") var collectionDescription: String?,
        @SerializedName(value = "collection_name") var collectionName: String?,
        @SerializedName(value = "collection_tag") var collectionTag: String?,
        @SerializedName(value = "channel_id") var channelId: String?,
        @SerializedName(value = "thumbnail") var thumbnail: String?,
        @SerializedName(value = "view_count") var viewCount: Int?,
        @SerializedName(value = "is_promoted") var is_promoted: Int?,
        @SerializedName(value = "status") var status: Int?,
        @SerializedName(value = "activeVideoCount") var activeVideoCount: Int?,
        @SerializedName(value = "channel_name") var channelName: String?,
        @SerializedName(value = "views") var views: String?,
        @SerializedName(value = "collection_content_count") var collectionContentCount: Int?,
        @SerializedName(value = "is_favourite") var isFavourite: Int?,
        @SerializedName(value = "viewed_count") var viewedCount: Int?,
        @SerializedName(value = "firstContentViewCount") var firstContentViewCount: String?,
        @SerializedName(value = "gifURL") var gifUrl: GIFData? = null,
        var collectionContentListResponse: CollectionContentListResponse? = null
    ) : Parcelable {
        // Reads 17 values positionally, mirroring writeToParcel. Nullable Ints go through
        // readValue so a written null comes back as null instead of 0. The last two arguments are
        // fixed to null, so a parceled copy always loses gifUrl and collectionContentListResponse.
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString(),
            null,
            null
        ) {
        }

        // Order here is the contract with the parcel constructor. Inserting or moving a field on
        // one side only shifts every later read. writeValue is used for Int? because writeInt
        // cannot carry null.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(Id)
            parcel.writeString(userCode)
            parcel.writeString(collectionDescription)
            parcel.writeString(collectionName)
            parcel.writeString(collectionTag)
            parcel.writeString(channelId)
            parcel.writeString(thumbnail)
            parcel.writeValue(viewCount)
            parcel.writeValue(is_promoted)
            parcel.writeValue(status)
            parcel.writeValue(activeVideoCount)
            parcel.writeString(channelName)
            parcel.writeString(views)
            parcel.writeValue(collectionContentCount)
            parcel.writeValue(isFavourite)
            parcel.writeValue(viewedCount)
            parcel.writeString(firstContentViewCount)
        }

        // Returns 0 because no written field holds a file descriptor.
        override fun describeContents(): Int {
            return 0
        }

        // A companion named CREATOR surfaces as the static CREATOR field the platform looks up
        // when unparceling Collection.
        companion object CREATOR : Parcelable.Creator<Collection> {
            override fun createFromParcel(parcel: Parcel): Collection {
                return Collection(parcel)
            }

            /**
             * Returns an array of the requested size with every slot null; the platform fills it.
             */
            override fun newArray(size: Int): Array<Collection?> {
                return arrayOfNulls(size)
            }
        }

    }
}
