package `in`.weldalix.vi_tok.services

import container.AppContainer
import `in`.weldalix.vi_tok.model.apimodel.request.PostVideoRequest

/**
 * Throws if context or draftId is null; the upload never starts then.
 */
suspend fun PostVideoService.PostVideoServicePostVideo(request: PostVideoRequest) {
    val repo=AppContainer.get(mContext!!)!!.repositories
    repo.draftRepository.insertCollectionRequest(request,mContext!!,draftId!!)
}
