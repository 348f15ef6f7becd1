package `in`.weldalix.vi_tok.services

import db.AppDatabase
import `in`.weldalix.vi_tok.model.apimodel.request.PostVideoRequest

/**
 * this task update  collections Id for given draft id
 */

class UpdateCollectionIdTask(
    private val manager: PostVideoWorkManager,
    private val request: PostVideoRequest?
) {

    /**
     * Both the request and the manager's draftId are dereferenced with !!, so both must be set
     * before this runs.
     */
    fun runCoroutine() {
        AppDatabase.getInstance(manager.applicationContext!!)!!
            .draftRepository.get()
            .updateCollectionId(request!!.collectionId, manager.getDraftId()!!)
    }
}
