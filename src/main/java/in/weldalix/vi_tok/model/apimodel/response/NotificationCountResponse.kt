/*
 * Holds the server's reply to a notification-count request, mapped by Gson from the code, message,
 * status and notificationCount keys.
 */
package `in`.weldalix.vi_tok.model.apimodel.response

import com.google.gson.annotations.SerializedName

data class NotificationCountResponse(
    @SerializedName("code")
    val code: Int,

    @SerializedName("message")
    val message: String,

    @SerializedName("status")
    val status:String,

    @SerializedName("notificationCount")
    val notificationCount: Int)
