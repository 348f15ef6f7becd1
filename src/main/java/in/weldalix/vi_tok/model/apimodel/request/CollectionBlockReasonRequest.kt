/*
 * Gson request body asking for one page of block reasons for the collection named by its id, with
 * locale.
 */
package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean

import com.google.gson.annotations.SerializedName

data class CollectionBlockReasonRequest(
    @SerializedName("collectionId")
    val collectionId: String,
    @SerializedName("locale")
    val locale: LocaleBean,
    @SerializedName("page")
    val page: Int
)
