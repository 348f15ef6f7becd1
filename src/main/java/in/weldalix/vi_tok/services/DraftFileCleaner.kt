package `in`.weldalix.vi_tok.services

import db.AppDatabase
import java.io.File
import app.util.Logger

/**
 * Deletes every draft record stored under draftId, together with its video and thumbnail files.
 * The database calls block, so callers run this on an IO coroutine.
 */
class DraftFileCleaner(private val manager: PostVideoWorkManager, private val draftId: String) {

    fun runCoroutine() {
        val draftRecords = AppDatabase.getInstance(
            manager.applicationContext!!
        )!!.draftRepository.get().getByDraftId(draftId)
        if (draftRecords != null) {
            val size = draftRecords.size
            Logger.log("PostVideoWorkManager", "$size records")
            for (item in draftRecords) {
                if (File(item!!.getVideoUrl()).exists()) File(item.getVideoUrl()).delete()
                if (File(item.getThumbUrl()).exists()) File(item.getThumbUrl()).delete()
                AppDatabase.getInstance(manager.applicationContext!!)!!
                    .draftRepository.get().delete(item)
            }
        }
    }
}
