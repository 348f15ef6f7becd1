/*
 * Request body that adds a list of content ids to one collection, with the caller's user code and
 * locale.
 */
package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean
import com.google.gson.annotations.SerializedName

data class AddContentToCollectionRequest(

        @SerializedName("collectionId")
        val collectionId: String,
        @SerializedName("contentId")
        val contentId: List<String>,
        @SerializedName("locale")
        val locale: LocaleBean,
        @SerializedName("userCode")
        val userCode: String
)
