package `in`.weldalix.vi_tok.services

import container.AppContainer
import `in`.weldalix.vi_tok.model.apimodel.request.PostVideoRequest

/**
 * Same upload as PostVideoServicePostVideo, using applicationContext; throws on null context or
 * draftId.
 */
private suspend fun PostVideoServiceWorkManager.PostVideoServiceWorkManagerPostVideo(request: PostVideoRequest) {
    val repo=AppContainer.get(applicationContext!!)!!.repositories
    repo.draftRepository.insertCollectionRequest(request,applicationContext!!,  draftId!!)
}
