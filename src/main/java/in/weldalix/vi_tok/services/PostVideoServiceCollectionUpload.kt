package `in`.weldalix.vi_tok.services

import container.AppContainer
import `in`.weldalix.vi_tok.model.apimodel.request.PostVideoRequest

/**
 * Passes only the request's collectionId and token on to updateCollectionId.
 */
private suspend fun PostVideoService.PostVideoServiceCollectionUpload(request: PostVideoRequest) {
    val repo=AppContainer.get(getContext()!!)!!.repositories
    repo.draftRepository.updateCollectionId(request.collectionId,getToken()!!)
}
