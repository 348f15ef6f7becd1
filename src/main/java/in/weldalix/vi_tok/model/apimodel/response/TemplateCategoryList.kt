/*
 * Gson model for one template category from the API, with usedCount kept as a String.
 */
package `in`.weldalix.vi_tok.model.apimodel.response

import com.google.gson.annotations.SerializedName

/**
 * templateListResponse has no SerializedName or default, so callers must pass it and may attach
 * loaded templates later.
 */
data class TemplateCategoryList(
    @SerializedName("sequence")
    val sequence: Int = 0,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("_id")
    val id: String = "",
    @SerializedName("thumbnailUrl")
    val thumbnailUrl: String = "",
    @SerializedName("usedCount")
    val usedCount: String = "",
    var templateListResponse: TemplateListResponse?,
)
