package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean
import wf.c_2

/**
 * Holds a collection id, locale and user code, none of which can be null.
 */
data class CollectionDetailsRequest(
    @c_2("collectionId")
    val collectionId: String,

    @c_2("locale")
    val locale: LocaleBean,

    @c_2("userCode")
    val userCode: String
)
