package `in`.weldalix.vi_tok.jetcamera.models

 /**
  * Every field defaults to null, so FootageInfos() with no arguments is valid.
  */
 data class FootageInfos (
      var footageId: String?=null,
     var type: String? =null,
     var duration: Int? =null
)
