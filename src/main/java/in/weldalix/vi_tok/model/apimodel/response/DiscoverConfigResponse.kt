/*
 * Models a nested reply in which the outer data field wraps a Body carrying code, message, status
 * and a SectionData that holds the list of sections. Gson fills each field from the JSON key named
 * in its SerializedName annotation, or from the property name where there is none.
 */
package `in`.weldalix.vi_tok.model.apimodel.response

import com.google.gson.annotations.SerializedName

data class DiscoverConfigResponse(
    @SerializedName("data")
    val data: Body
) {
    data class Body(
        @SerializedName("code")
        val code: Int,
        @SerializedName("data")
        val data: SectionData,
        @SerializedName("message")
        val message: String,
        @SerializedName("status")
        val status: String
    ) {
        // Printed under the outer response's name.
        override fun toString(): String =
            "DiscoverConfigResponse(code=$code, data=$data, message=$message, status=$status)"
    }
    /**
     * Because section has a default, this class can be built with no arguments and then starts
     * with an empty list; it is a var, so the list can be replaced later.
     */
    data class SectionData(
        @SerializedName("section")
        var section: List<DiscoverConfigSection> = ArrayList()
    )
    /**
     * Property names are in snake_case, so they match the JSON keys directly without annotations.
     */
    data class DiscoverConfigSection(
        val _id: String,
        val name: String,
        val slug: String,
        val sequence_no: Int,
        val status: Int,
        val updated_at: String,
        val created_at: String
    )
}
