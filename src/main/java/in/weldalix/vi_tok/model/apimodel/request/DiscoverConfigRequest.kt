/*
 * Request body carrying only the caller's locale, with no SerializedName annotation.
 */
package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean

data class DiscoverConfigRequest(
    val locale: LocaleBean
)
