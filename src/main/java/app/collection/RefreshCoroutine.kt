/*
 * Suspending task that ignores its scope and only runs the view model's updateDraftVideos.
 */
package app.collection

import kotlinx.coroutines.CoroutineScope

internal class RefreshCoroutine(private val viewModel: PostCollectionViewModel) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.updateDraftVideos()
    }
}
