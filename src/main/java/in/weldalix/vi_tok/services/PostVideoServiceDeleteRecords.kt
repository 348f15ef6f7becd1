package `in`.weldalix.vi_tok.services

import container.AppContainer
import app.util.Logger
import java.io.File

/*
 Deletes the local files of every record loaded for the token and passes each record back to the draft repository
 */

private suspend fun PostVideoService.UploadTask.PostVideoServiceDeleteRecords(token: String) {
        val repo=AppContainer.get(context)!!.repositories
        val list = repo.draftRepository.loadDrafts(
            token
        )
        // A null list does nothing; a null record throws and skips the rest.
        list?.let {
            Logger.info("PostVideoService", "${list.size} records")
            for (video in list) {
                // mimeType and size are used as file paths, deleted only when present.
                if (File(video!!.mimeType).exists()) {
                    File(video.mimeType).delete()
                }
                if (File(video.size).exists()) {
                    File(video.size).delete()
                }
                AppContainer.get(context)!!.repositories.draftRepository.insertDraft(
                    video
                )
            }
        }
    }
