package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean

import wf.c_2

/**
 * As a data class, equals and copy cover all three fields, including locale.
 */
data class CollectionDeleteRequest(
    @c_2("collectionId")
    val collectionId: String,
    @c_2("userCode")
    val userCode: String,
    @c_2("locale")
    val locale: LocaleBean
)
