/*
 * Holds the code, message and status values that Gson fills from the JSON keys of the same names.
 */
package `in`.weldalix.vi_tok.model.apimodel.response

import com.google.gson.annotations.SerializedName

data class AddContentToCollectionResponse (
    @SerializedName("code")
    val code : Int,
    @SerializedName("message")
    val message : String,
    @SerializedName("status")
    val status : String
)
