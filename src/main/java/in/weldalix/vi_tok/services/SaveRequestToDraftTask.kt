package `in`.weldalix.vi_tok.services

import db.AppDatabase
import `in`.weldalix.vi_tok.model.apimodel.request.PostVideoRequest

class SaveRequestToDraftTask(
    private val manager: PostVideoWorkManager,
    private val request: PostVideoRequest?
) {

    /**
     * Stores one collection request under the manager's current draftId. It throws if either of
     * them is null.
     */
    fun runCoroutine() {
        AppDatabase.getInstance(manager.applicationContext!!)!!
            .draftRepository.get()
            .insertCollectionRequest(request!!, manager.applicationContext!!, manager.getDraftId()!!)
    }
}
