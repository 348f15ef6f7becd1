package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean
import wf.c_2

/**
 * Page is an Int here, unlike the String page in FavouriteCollectionListRequest.
 */
data class CollectionSearchRecommendedRequest(
    @c_2("locale")
    val locale: LocaleBean,

    @c_2("page")
    val page: Int,

    @c_2("userCode")
    val userCode: String
)
