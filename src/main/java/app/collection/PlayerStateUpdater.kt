/*
 * Suspending task that deletes, from the draft repository, the draft whose id is the video
 * project's layer.
 */
package app.collection

import container.AppContainer
import app.media.VideoProject
import kotlinx.coroutines.CoroutineScope

internal class PlayerStateUpdater(
    private val viewModel: PostCollectionViewModel,
    private val videoProject: VideoProject
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Throws NullPointerException if AppContainer.get returns null.
        AppContainer.get(viewModel.context)!!.repositories.draftRepository
            .deleteById(videoProject.layer)
    }
}
