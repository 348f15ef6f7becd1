/*
 * Holds one template record parsed by Gson, mapping JSON keys such as "_id" and "thumnailUrl" onto
 * differently named Kotlin properties.
 */
package `in`.weldalix.vi_tok.model.apimodel.response

import com.google.gson.annotations.SerializedName

data class TemplateListBean(

    @SerializedName("sequence")
    val sequence: Int = 0,
    @SerializedName("isPremiumTemplate")
    val isPremiumTemplate: Int = 0,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("templateVideoUrl")
    val templateVideoUrl: String = "",
    @SerializedName("templateTag")
    val templateTag: String = "",
    @SerializedName("_id")
    val templateId: String = "",
    @SerializedName("categoryId")
    val categoryId: String = "",
    @SerializedName("pictureCount")
    val pictureCount: String = "",
    @SerializedName("isFavourite")
    var isFavourite: Int = 0,
    @SerializedName("thumnailUrl")
    val thumbnailUrl: String = "",
    @SerializedName("categoryName")
    val categoryName: String = "",
    var videoPlayed: String = "No"

)
