package labeling

/**
 * One frame's labelling; stop ends it if it is still running.
 */
class LabelingTask {
    var isStopped = false
        private set

    fun stop() {
        isStopped = true
    }
}
