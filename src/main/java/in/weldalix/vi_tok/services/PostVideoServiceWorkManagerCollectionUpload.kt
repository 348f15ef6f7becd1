package `in`.weldalix.vi_tok.services

import container.AppContainer
import `in`.weldalix.vi_tok.model.apimodel.request.PostVideoRequest

/**
 * Same as PostVideoServiceCollectionUpload but with applicationContext; throws on a null draftId.
 */
private suspend fun PostVideoServiceWorkManager.PostVideoServiceWorkManagerCollectionUpload(request: PostVideoRequest) {
    val repo=AppContainer.get(applicationContext!!)!!.repositories
    repo.draftRepository.updateCollectionId(request.collectionId,draftId!!)
}
