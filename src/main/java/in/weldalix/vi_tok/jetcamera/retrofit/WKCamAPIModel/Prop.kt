/*
 * Holds an identifier, a name and an integer status as one immutable value.
 */
package `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel

data class Prop(
    val _id: String,
    val name: String,
    val status: Int
)
