package media

/**
 * Fits template card lengths to the song a template video is made with, and places card resources.
 */
object AudioLengthCalculator {

    /**
     * The card length [length] (ms) scaled by how the chosen song's length [audioLength] compares with
     * the template's own song length [sourceAudioLength], so the cards together last as long as the song.
     */
    @JvmStatic
    fun calculate(length: Number, audioLength: Number, sourceAudioLength: Number): Float {
        val source = sourceAudioLength.toFloat()
        if (source <= 0f) return length.toFloat()
        return length.toFloat() * audioLength.toFloat() / source
    }

    /** [value] as a percentage of [parent] (a resource's position or size within its card). */
    @JvmStatic
    fun percentOf(parent: Float, value: Float): Float {
        if (parent == 0f) return 0f
        return value * 100f / parent
    }
}
