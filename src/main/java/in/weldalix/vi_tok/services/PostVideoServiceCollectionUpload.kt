package `in`.weldalix.vi_tok.services

import container.AppContainer
import `in`.weldalix.vi_tok.model.apimodel.request.PostVideoRequest

/**
 * Passes only the request's collectionId and draftId on to updateCollectionId.
 */
suspend fun PostVideoService.PostVideoServiceCollectionUpload(request: PostVideoRequest) {
    val repo=AppContainer.get(mContext!!)!!.repositories
    repo.draftRepository.updateCollectionId(request.collectionId,draftId!!)
}
