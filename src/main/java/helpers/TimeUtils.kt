package helpers

/**
 * Time strings of theme descriptions: "[hh:][mm:]ss[.fff]".
 */
object TimeUtils {

    /** The time string [time] in milliseconds; an empty or unreadable string is 0. */
    @JvmStatic
    fun toMillis(time: String?): Long {
        if (time.isNullOrBlank()) return 0
        var seconds = 0.0
        try {
            for (part in time.trim().split(":")) {
                seconds = seconds * 60 + part.toDouble()
            }
        } catch (e: NumberFormatException) {
            return 0
        }
        return Math.round(seconds * 1000)
    }
}
