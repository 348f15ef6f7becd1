/*
 * Request body naming a collection, together with the caller's locale and user code.
 */
package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean
import com.google.gson.annotations.SerializedName

/**
 * All three fields are required and cannot be null.
 */
data class CollectionDetailsRequest(
    @SerializedName("collectionId")
    val collectionId: String,

    @SerializedName("locale")
    val locale: LocaleBean,

    @SerializedName("userCode")
    val userCode: String
)
