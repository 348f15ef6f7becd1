package `in`.weldalix.vi_tok.jetcamera.models

import wf.c_2

/**
 * All fields default to null, giving PropDetails a no-argument constructor.
 */
data class PropDetails(
    @c_2("masterPropId")
    var masterPropId: String? = null,

    @c_2("name")
    var name: String? = null,

 @c_2("status")
    var status: Int? = null,

    @c_2("createdAt")
    var createdAt: String? = null,

    @c_2("updatedAt")
    var updatedAt: String? = null
)
