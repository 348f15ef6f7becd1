/*
 * Gson request body naming the user code and collection whose blocked content is to be deleted,
 * with the caller's locale.
 */
package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean

import com.google.gson.annotations.SerializedName

data class CollectionBlockedContentDeleteRequest(
    @SerializedName("userCode")
    val userCode: String,
    @SerializedName("collectionId")
    val collectionId: String,
    @SerializedName("locale")
    val locale: LocaleBean
)
