/*
 * Gson request body asking for one page of a collection's content; it carries two user codes under
 * separate keys, userCode and contentUserCode, which must not be swapped.
 */
package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean

import com.google.gson.annotations.SerializedName

data class CollectionContentRequest(
    @SerializedName("collectionId")
    val collectionId: String,
    @SerializedName("userCode")
    val userCode: String,
    @SerializedName("contentUserCode")
    val contentUserCode: String,
    @SerializedName("page")
    val page: Int,
    @SerializedName("locale")
    val locale: LocaleBean
)
