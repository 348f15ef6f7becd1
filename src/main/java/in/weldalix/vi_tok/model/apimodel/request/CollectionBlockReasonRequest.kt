package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean

import wf.c_2

/**
 * The only request in this group without a userCode; it is keyed by collectionId alone.
 */
data class CollectionBlockReasonRequest(
    @c_2("collectionId")
    val collectionId: String,
    @c_2("locale")
    val locale: LocaleBean,
    @c_2("page")
    val page: Int
)
