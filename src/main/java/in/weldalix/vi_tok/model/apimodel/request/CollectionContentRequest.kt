package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean

import wf.c_2

/**
 * userCode and contentUserCode are both String, so swapping them still compiles without error.
 */
data class CollectionContentRequest(
    @c_2("collectionId")
    val collectionId: String,
    @c_2("userCode")
    val userCode: String,
    @c_2("contentUserCode")
    val contentUserCode: String,
    @c_2("page")
    val page: Int,
    @c_2("locale")
    val locale: LocaleBean
)
