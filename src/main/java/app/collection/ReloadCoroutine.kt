package app.collection

import kotlinx.coroutines.CoroutineScope

internal class ReloadCoroutine(private val viewModel: PostCollectionViewModel) :
    suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is not read; this only runs updateDraftVideos.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.updateDraftVideos()
    }
}
