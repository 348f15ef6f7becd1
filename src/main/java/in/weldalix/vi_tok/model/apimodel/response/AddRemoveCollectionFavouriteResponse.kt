/*
 * Carries a reply's code, message and status, read by Gson from matching JSON keys, with no
 * defaults.
 */
package `in`.weldalix.vi_tok.model.apimodel.response

import com.google.gson.annotations.SerializedName

data class AddRemoveCollectionFavouriteResponse (
    @SerializedName("code")
    val code : Int,
    @SerializedName("message")
    val message : String,
    @SerializedName("status")
    val status : String
)
