/*
 * Request body for following or unfollowing a channel, with the choice carried by an Int status.
 */
package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean
import com.google.gson.annotations.SerializedName

/**
 * Its properties are declared in a different order from the other request classes here, which
 * matters to positional constructor calls.
 */
data class ChannelFollowUnFollowRequest(
    @SerializedName("userCode")
    val userCode: String,
    @SerializedName("channelId")
    val channelId: String,
    @SerializedName("status")
    val status: Int,
    @SerializedName("locale")
    val locale: LocaleBean
)
