/*
 * Request body for one page of another user's collection list. @SerializedName pins each Gson JSON
 * key, so renaming a Kotlin property leaves the wire format unchanged.
 */
package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean

import com.google.gson.annotations.SerializedName

data class UserCollectionListRequest(
    @SerializedName("collectionUserCode") val collectionUserCode : String,
    @SerializedName("locale") val locale : LocaleBean,
    @SerializedName("page") val page : Int,
    @SerializedName("userCode") val userCode : String
)
