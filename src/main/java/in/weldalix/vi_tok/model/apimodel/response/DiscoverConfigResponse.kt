package `in`.weldalix.vi_tok.model.apimodel.response

import wf.c_2

/**
 * The section list sits three levels down: data, then Body.data, then section.
 */
data class DiscoverConfigResponse(
    @c_2("data")
    val data: Body
) {
    data class Body(
        @c_2("code")
        val code: Int,
        @c_2("data")
        val data: SectionData,
        @c_2("message")
        val message: String,
        @c_2("status")
        val status: String
    ) {
        // Printed under the outer response's name.
        override fun toString(): String =
            "DiscoverConfigResponse(code=$code, data=$data, message=$message, status=$status)"
    }
    /**
     * section defaults to an empty list and, being var, can be replaced after construction.
     */
    data class SectionData(
        @c_2("section")
        var section: List<DiscoverConfigSection> = ArrayList()
    )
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
