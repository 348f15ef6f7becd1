package `in`.weldalix.vi_tok.services

import container.AppContainer
import app.util.Logger
import java.io.File

private suspend fun PostVideoServiceWorkManager.UploadTask.PostVideoServiceWorkManagerDeleteRecords(token: String) {
        val repo=AppContainer.get(context)!!.repositories
        val list = repo.draftRepository.loadDrafts(
            token
        )
        // Skipped when loadDrafts returns null; a null record throws and ends the loop.
        list?.let {
            Logger.info("PostVideoServiceWorkManager", "${list.size} records")
            for (video in list) {
                if (File(video!!.mimeType).exists()) {
                    File(video.mimeType).delete()
                }
                if (File(video.size).exists()) {
                    File(video.size).delete()
                }
                // The record is inserted again whether or not either file existed.
                AppContainer.get(context)!!.repositories.draftRepository.insertDraft(
                    video
                )
            }
        }
    }
