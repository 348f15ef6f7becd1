/*
 * Writes the request's collection id for the manager's current draft id, on the calling thread.
 * The caller awaits it inside an IO coroutine, and a null request or draft id throws.
 */
package `in`.weldalix.vi_tok.services

import container.AppContainer
import `in`.weldalix.vi_tok.model.apimodel.request.PostVideoRequest

/**
 * this task update  collections Id for given draft id
 */

class UpdateCollectionIdTask(
    private val manager: PostVideoWorkManager,
    private val request: PostVideoRequest?
) {

    fun runCoroutine() {
        AppContainer.get(manager.applicationContext!!)
            .repositories.draftRepository
            .updateCollectionId(request!!.collectionId, manager.getDraftId()!!)
    }
}
