package `in`.weldalix.vi_tok.services

import container.AppContainer
import `in`.weldalix.vi_tok.model.apimodel.request.PostVideoRequest

/**
 * Throws if context or token is null; the upload never starts then.
 */
private suspend fun PostVideoService.PostVideoServicePostVideo(request: PostVideoRequest) {
    val repo=AppContainer.get(getContext()!!)!!.repositories
    repo.draftRepository.insertCollectionRequest(request,getContext()!!,getToken()!!)
}
