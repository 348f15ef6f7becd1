/*
 * Request body for a paged, keyword-filtered list, in which every field except locale is optional
 * and mutable.
 */
package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean
import com.google.gson.annotations.SerializedName

/**
 * Locale comes last and has no default, so a caller that skips any earlier field must pass locale
 * by name.
 */
data class FollowingChannelListRequest(
    @SerializedName("userCode")
    var userCode: String? = null,


    @SerializedName("followerUserCode")
    var followerUserCode: String? = null,

    @SerializedName("search_keyword")
    var searchKeyword: String? = null,

    @SerializedName("page")
    var page: Int? = null,

    @SerializedName("locale")
    var locale: LocaleBean
)
