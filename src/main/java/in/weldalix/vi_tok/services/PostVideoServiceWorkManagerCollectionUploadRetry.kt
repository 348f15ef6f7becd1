/*
 * Writes the request's collectionId onto the draft named by draftId through the draft repository;
 * a null applicationContext or draftId throws.
 */
package `in`.weldalix.vi_tok.services

import container.AppContainer
import `in`.weldalix.vi_tok.model.apimodel.request.PostVideoRequest

private suspend fun PostVideoServiceWorkManager.PostVideoServiceWorkManagerCollectionUploadRetry(request: PostVideoRequest) {
    val repo=AppContainer.get(applicationContext!!)!!.repositories
    repo.draftRepository.updateCollectionId(request.collectionId,draftId!!)
}
