/*
 * Immutable carousel entry holding an id, thumbnail, type and package path.
 */
package `in`.weldalix.vi_tok.jetcamera.models

data class CarouselResponse(
    val Id: Int,
    val thumbnail: String,
    val type: String,
    val packagePath: String
)
