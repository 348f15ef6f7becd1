/*
 * API envelope for a category list request: code, status and message around a CategoryData
 * payload.
 */
package `in`.weldalix.vi_tok.model.apimodel.response

import com.google.gson.annotations.SerializedName

data class TemplateCategoryListResponse(
    @SerializedName("code")
    val code: Int = 0,
    @SerializedName("data")
    var data: CategoryData,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: String = ""
)
