/*
 * Immutable name and path pair; data-class equality compares both fields.
 */
package `in`.weldalix.vi_tok.jetcamera.models

data class NormalStickerList(
    val name: String,
    val path: String
)
