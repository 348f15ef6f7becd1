package `in`.weldalix.vi_tok.model.apimodel.response

import wf.c_2

/**
 * Every property has a default, so the class can be built without arguments; isFavourite and
 * videoPlayed are var, so they can change after construction.
 */
data class TemplateListBean(

    @c_2("sequence")
    val sequence: Int = 0,
    @c_2("isPremiumTemplate")
    val isPremiumTemplate: Int = 0,
    @c_2("name")
    val name: String = "",
    @c_2("templateVideoUrl")
    val templateVideoUrl: String = "",
    @c_2("templateTag")
    val templateTag: String = "",
    @c_2("_id")
    val templateId: String = "",
    @c_2("categoryId")
    val categoryId: String = "",
    @c_2("pictureCount")
    val pictureCount: String = "",
    @c_2("isFavourite")
    var isFavourite: Int = 0,
    @c_2("thumnailUrl")
    val thumbnailUrl: String = "",
    @c_2("categoryName")
    val categoryName: String = "",
    var videoPlayed: String = "No"

)
