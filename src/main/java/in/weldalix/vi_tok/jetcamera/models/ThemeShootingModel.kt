package `in`.weldalix.vi_tok.jetcamera.models

import java.io.Serializable

/**
 * A theme-shooting template as read from its installed asset folder (the theme's info JSON): the
 * shots to film or fill, the music, the title and ending parts, and the asset it came from.
 * Durations named *Duration or *Len that go through TimeUtils.toMillis are time strings; the
 * others are numbers.
 */
data class ThemeShootingModel(
    var name: String? = null,
    var propId: String? = null,
    var propName: String? = null,
    var subTypeId: String? = null,
    var subTypeName: String? = null,
    var serverVideoUrl: String? = null,
    var preview: String? = null,
    var cover: String? = null,
    var folderPath: String? = null,
    var music: String? = null,
    var musicDuration: Long = 0,
    var shotsNumber: String? = null,
    var supportedAspectRatio: String? = null,
    var timelineFilter: String? = null,
    var titleCover: String? = null,
    var titleCaption: String? = null,
    var titleCaptionDuration: Long = 0,
    var titleFilter: String? = null,
    var titleFilterDuration: String? = null,
    var endingCover: String? = null,
    var endingCaption: String? = null,
    var endingCaptionDuration: Long = 0,
    var endingFilter: String? = null,
    var endingFilterLen: String? = null,
    var shotInfos: ArrayList<ShotInfo?> = ArrayList()
) : Serializable {

    /** One shot of the theme: a clip of the theme's own or a slot the user's capture fills. */
    data class ShotInfo(
        var source: String? = null,
        var needDuration: Long = 0,
        var compoundCaption: String? = null,
        var speed: ArrayList<SpeedInfo?>? = null,
        /** 1 when the user's capture takes this shot's place. */
        var placeable: Int = 0
    ) : Serializable {
        fun canPlaced(): Boolean = placeable == 1
    }

    /** A speed ramp inside a shot, from [start] to [end] (time strings), going from speed0 to speed1. */
    data class SpeedInfo(
        var start: String? = null,
        var end: String? = null,
        var speed0: Double = 1.0,
        var speed1: Double = 1.0
    ) : Serializable
}
