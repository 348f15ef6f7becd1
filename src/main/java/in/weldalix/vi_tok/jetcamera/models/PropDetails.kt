/*
 * Mutable prop record read by Gson; every field defaults to null, so JSON keys that are absent
 * stay null.
 */
package `in`.weldalix.vi_tok.jetcamera.models

import com.google.gson.annotations.SerializedName

data class PropDetails(
    @SerializedName("masterPropId")
    var masterPropId: String? = null,

    @SerializedName("name")
    var name: String? = null,

 @SerializedName("status")
    var status: Int? = null,

    @SerializedName("createdAt")
    var createdAt: String? = null,

    @SerializedName("updatedAt")
    var updatedAt: String? = null
)
