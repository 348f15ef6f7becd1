/*
 * Wraps an API reply: numeric code, message, status text and the template payload.
 */
package `in`.weldalix.vi_tok.model.apimodel.response

import com.google.gson.annotations.SerializedName

/**
 * Only data lacks a default, so Kotlin callers must supply a TemplateData.
 */
data class TemplateListResponse(

    @SerializedName("code")
    val code: Int = 0,
    @SerializedName("data")
    val data: TemplateData,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: String = ""

)
