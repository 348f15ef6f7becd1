/*
 * Stores one collection request in the draft repository under the manager's current draft id, on
 * the calling thread. A null request or draft id throws.
 */
package `in`.weldalix.vi_tok.services

import container.AppContainer
import `in`.weldalix.vi_tok.model.apimodel.request.PostVideoRequest

class SaveRequestToDraftTask(
    private val manager: PostVideoWorkManager,
    private val request: PostVideoRequest?
) {

    fun runCoroutine() {
        AppContainer.get(manager.applicationContext!!)!!
            .repositories.draftRepository
            .insertCollectionRequest(request!!, manager.applicationContext!!, manager.getDraftId()!!)
    }
}
