package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean

import wf.c_2

/**
 * Holds the same three fields as CollectionDeleteRequest, only declared in a different order.
 */
data class CollectionBlockedContentDeleteRequest(
    @c_2("userCode")
    val userCode: String,
    @c_2("collectionId")
    val collectionId: String,
    @c_2("locale")
    val locale: LocaleBean
)
