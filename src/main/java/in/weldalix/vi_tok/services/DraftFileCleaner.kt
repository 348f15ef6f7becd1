/*
 * Deletes a draft's records from the draft repository together with each record's video and
 * thumbnail files, on the calling thread. The worker starts it in an IO coroutine after a
 * collection draft is posted.
 */
package `in`.weldalix.vi_tok.services

import container.AppContainer
import java.io.File
import app.util.Logger

class DraftFileCleaner(private val manager: PostVideoWorkManager, private val draftId: String) {

    fun runCoroutine() {
        val draftRecords = AppContainer.get(
            manager.applicationContext!!
        )!!.repositories.draftRepository.getByDraftId(draftId)
        if (draftRecords != null) {
            val size = draftRecords.size
            Logger.log("PostVideoWorkManager", "$size records")
            for (item in draftRecords) {
                // A file is deleted only if it exists, and the record is deleted either way.
                if (File(item!!.getVideoUrl()).exists()) File(item.getVideoUrl()).delete()
                if (File(item.getThumbUrl()).exists()) File(item.getThumbUrl()).delete()
                AppContainer.get(manager.applicationContext!!)!!
                    .repositories.draftRepository.delete(item)
            }
        }
    }
}
