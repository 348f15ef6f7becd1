/*
 * Holds a reply's code, message and status, taken from the same-named JSON keys.
 */
package `in`.weldalix.vi_tok.model.apimodel.response

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so Kotlin also emits a no-argument constructor.
 */
data class AddRemoveTemplateFromFavoriteResponse(
    @SerializedName("code")
    val code : Int = 0,
    @SerializedName("message")
    val message : String = "",
    @SerializedName("status")
    val status : String = ""
)
