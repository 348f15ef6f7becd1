/*
 * Holds descriptive metadata together with translation, footage, caption and sticker lists in
 * mutable fields, and implements Serializable so an instance can be written whole with Java
 * serialization.
 */
package `in`.weldalix.vi_tok.jetcamera.models

import java.io.Serializable

/**
 * Because every parameter has a default, a no-argument constructor exists; the lists start empty
 * rather than null, while the other fields start null.
 */
data class UltraProModel(
    var cover: String? = null,
    var platform: String? = null,
    var sdkVersion: String? = null,
    var minSdkVersion: String? = null,
    var name: String? = null,
    var supportedAspectRatio: String? = null,
    var defaultAspectRatio: String? = null,

    var translation: ArrayList<Translation?> = arrayListOf(),

    var uuid: String? = null,
    var version: Int? = null,
    var innerAssetTotalCount: Int? = null,
    var footageCount: Int? = null,
    var duration: Int? = null,
    var creator: String? = null,
    var description: String? = null,
    var footageInfos: ArrayList<FootageInfos?> = arrayListOf(),
    var captionInfos: ArrayList<String> = arrayListOf(),
    var stickerInfos: ArrayList<String> = arrayListOf()

) : Serializable
