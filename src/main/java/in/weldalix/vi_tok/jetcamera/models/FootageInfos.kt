/*
 * Mutable footage record: every field is nullable, starts null and is Java-serializable.
 */
package `in`.weldalix.vi_tok.jetcamera.models

import java.io.Serializable

 data class FootageInfos (
      var footageId: String?=null,
     var type: String? =null,
     var duration: Int? =null
) : Serializable
