/*
 * Request body that marks a list of collections as favourite or not, with the caller's user code
 * and locale.
 */
package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean
import com.google.gson.annotations.SerializedName

/**
 * The Int status field carries the add-or-remove choice; the shown code does not say which values
 * mean what.
 */
data class AddRemoveCollectionFavouriteRequest(
    @SerializedName("collectionId")
    val collectionId: List<String>,
    @SerializedName("locale")
    val locale: LocaleBean,
    @SerializedName("status")
    val status: Int,
    @SerializedName("userCode")
    val userCode: String
)
