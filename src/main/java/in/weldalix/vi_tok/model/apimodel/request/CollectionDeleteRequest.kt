/*
 * Gson request body naming the collection id and user code for a collection delete, sent with the
 * caller's locale.
 */
package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean

import com.google.gson.annotations.SerializedName

data class CollectionDeleteRequest(
    @SerializedName("collectionId")
    val collectionId: String,
    @SerializedName("userCode")
    val userCode: String,
    @SerializedName("locale")
    val locale: LocaleBean
)
