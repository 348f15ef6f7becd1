/*
 * Request body asking for one channel's details on behalf of a user code, in a given locale.
 */
package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean
import com.google.gson.annotations.SerializedName

/**
 * All three fields are required, since none of them has a default value.
 */
data class ChannelDetailsRequest(
    @SerializedName("channelId")
    val channelId: String,
    @SerializedName("userCode")
    val userCode: String,
    @SerializedName("locale")
    val locale: LocaleBean
)
