/*
 * After a 50 ms suspend, moves CollectionPreviewActivity to a page that still exists after a
 * deletion at index.
 */
package `in`.weldalix.vi_tok.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DeleteDelayTask(
    private val index: Int,
    private val list: List<*>,
    private val activity: CollectionPreviewActivity
) {
    suspend fun runSuspend(scope: CoroutineScope) {
        delay(50)
        // An index equal to the size means the last item was removed: with 3 items left, index 3
        // selects page 2. Otherwise index is kept and its indicator and trim buttons are
        // refreshed.
        if (index == list.size && list.isNotEmpty()) {
            activity.selectPage(index - 1)
        } else {
            activity.updatePageIndicator(index)
            activity.updateTrimButtons(index)
        }
    }

}
