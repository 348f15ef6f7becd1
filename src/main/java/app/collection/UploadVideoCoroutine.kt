package app.collection

import container.AppContainer
import `in`.weldalix.vi_tok.model.apimodel.request.PostVideoRequest
import kotlinx.coroutines.CoroutineScope

internal class UploadVideoCoroutine(
    private val viewModel: PostCollectionViewModel,
    private val request: PostVideoRequest,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Throws NullPointerException before uploading if the AppContainer lookup or the draft id
        // is null.
        AppContainer.get(viewModel.context)!!.repositories.draftRepository.insertCollectionRequest(
            request,
            viewModel.context,
            viewModel.getDraftId()!!
        )
    }
}
