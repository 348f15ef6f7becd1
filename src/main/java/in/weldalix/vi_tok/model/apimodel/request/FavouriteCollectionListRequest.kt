package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean
import wf.c_2

/**
 * Page is typed as a String here rather than an Int.
 */
data class FavouriteCollectionListRequest(
    @c_2("collectionUserCode")
    val collectionUserCode: String,

    @c_2("locale")
    val locale: LocaleBean,

    @c_2("page")
    val page: String,

    @c_2("userCode")
    val userCode: String
)
