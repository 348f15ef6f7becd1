package `in`.weldalix.vi_tok.services

import container.AppContainer
import app.util.Logger
import java.io.File

suspend fun PostVideoServiceWorkManager.UploadTask.PostVideoServiceWorkManagerDeleteRecords(token: String) {
        val repo=AppContainer.get(context)!!.repositories
        val list = repo.draftRepository.getByDraftId(
            token
        )
        // Skipped when getByDraftId returns null; a null record throws and ends the loop.
        list?.let {
            Logger.info("PostVideoServiceWorkManager", "${list.size} records")
            for (video in list) {
                if (File(video!!.videoUrl).exists()) {
                    File(video.videoUrl).delete()
                }
                if (File(video.thumbUrl).exists()) {
                    File(video.thumbUrl).delete()
                }
                // The record is deleted whether or not either file existed.
                AppContainer.get(context)!!.repositories.draftRepository.delete(
                    video
                )
            }
        }
    }
