/*
 * Mutable, Java-serializable record of an original text, a target language and a target text, each
 * null until set.
 */
package `in`.weldalix.vi_tok.jetcamera.models

import java.io.Serializable

data class Translation(
    var originalText: String? = null,
    var targetLanguage: String? = null,
    var targetText: String? = null
) : Serializable
