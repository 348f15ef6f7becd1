package `in`.weldalix.vi_tok.services

import container.AppContainer
import app.util.Logger
import java.io.File

/*
 Deletes the local files of every record loaded for the token and passes each record back to the draft repository
 */

suspend fun PostVideoService.UploadTask.PostVideoServiceDeleteRecords(token: String) {
        val repo=AppContainer.get(context)!!.repositories
        val list = repo.draftRepository.getByDraftId(
            token
        )
        // A null list does nothing; a null record throws and skips the rest.
        list?.let {
            Logger.info("PostVideoService", "${list.size} records")
            for (video in list) {
                // videoUrl and thumbUrl are used as file paths, deleted only when present.
                if (File(video!!.videoUrl).exists()) {
                    File(video.videoUrl).delete()
                }
                if (File(video.thumbUrl).exists()) {
                    File(video.thumbUrl).delete()
                }
                AppContainer.get(context)!!.repositories.draftRepository.delete(
                    video
                )
            }
        }
    }
