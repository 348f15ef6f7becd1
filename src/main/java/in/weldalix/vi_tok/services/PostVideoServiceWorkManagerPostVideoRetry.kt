/*
 * Stores the request as a collection request for draftId through the draft repository; a null
 * applicationContext or draftId throws before storing.
 */
package `in`.weldalix.vi_tok.services

import container.AppContainer
import `in`.weldalix.vi_tok.model.apimodel.request.PostVideoRequest

private suspend fun PostVideoServiceWorkManager.PostVideoServiceWorkManagerPostVideoRetry(request: PostVideoRequest) {
    val repo=AppContainer.get(applicationContext!!)!!.repositories
    repo.draftRepository.insertCollectionRequest(request,applicationContext!!,  draftId!!)
}
