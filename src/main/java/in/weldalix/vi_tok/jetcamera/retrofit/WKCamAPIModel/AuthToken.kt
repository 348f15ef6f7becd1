/*
 * Holds one non-null token string, with no default value.
 */
package `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel

data class AuthToken(
    val token: String
)
