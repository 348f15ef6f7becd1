package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean
import wf.c_2

/**
 * collectionId is a list, and one status applies to every id in it.
 */
data class AddRemoveCollectionFavouriteRequest(
    @c_2("collectionId")
    val collectionId: List<String>,
    @c_2("locale")
    val locale: LocaleBean,
    @c_2("status")
    val status: Int,
    @c_2("userCode")
    val userCode: String
)
