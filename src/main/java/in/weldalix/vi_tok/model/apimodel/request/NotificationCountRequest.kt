/*
 * Request body with an optional user code, an optional isRead value and a required locale.
 */
package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean
import com.google.gson.annotations.SerializedName

/**
 * Here isRead is a nullable Int rather than a Boolean, so any value is written as a JSON number.
 */
data class NotificationCountRequest(
    @SerializedName("userCode")
    var userCode: String? = null,

    @SerializedName("isRead")
    var isRead: Int? = null,

    @SerializedName("locale")
    var locale: LocaleBean
)
