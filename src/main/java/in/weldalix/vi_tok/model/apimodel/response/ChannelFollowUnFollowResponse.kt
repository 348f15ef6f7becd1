/*
 * Holds a channel follow/unfollow response; @SerializedName ties each property to its same-named
 * Gson JSON key.
 */
package `in`.weldalix.vi_tok.model.apimodel.response

import com.google.gson.annotations.SerializedName

data class ChannelFollowUnFollowResponse(
    @SerializedName("code")
    val code: Int,
    @SerializedName("message")
    val message: String,
    @SerializedName("status")
    val status: String
)
