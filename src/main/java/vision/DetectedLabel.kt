package vision

/**
 * A label found in an image, with how sure the labeller is of it (0 to 1).
 */
data class DetectedLabel(val text: String, val confidence: Float)
