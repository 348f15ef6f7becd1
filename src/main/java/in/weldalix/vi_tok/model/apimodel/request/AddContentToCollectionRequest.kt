package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean
import wf.c_2

/**
 * contentId is a list, so several contents go into one collection per request.
 */
data class AddContentToCollectionRequest(

        @c_2("collectionId")
        val collectionId: String,
        @c_2("contentId")
        val contentId: List<String>,
        @c_2("locale")
        val locale: LocaleBean,
        @c_2("userCode")
        val userCode: String
)
