/*
 * Defines local draft storage: implementers supply the persistence calls, and two default methods
 * build drafts from a PostVideoRequest. insertCollectionRequest looks up a stored draft by the
 * request's draft video URL. If one exists, it overwrites that draft's fields and saves it through
 * updateDraft. Otherwise it calls createDraftPost, which copies the video and thumbnail into the
 * draft directory, fills a new entity and hands it to storeDraft.
 */
package app.draft

import android.content.Context
import app.util.AppUtils
import app.util.StorageUtils
import `in`.weldalix.vi_tok.model.apimodel.request.PostVideoRequest
import `in`.weldalix.vi_tok.roomDatabase.entity.CollectionDraftEntity
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import java.io.File

/**
 * Interface defined for local storage of drafts
 */
interface DraftRepository {
    /**
     * Store the mediaItem data for the draft
     */
    fun storeDraft(mediaItem: CollectionDraftEntity)

    /**
     * delete a Draft Copy
     */
    fun delete(item: CollectionDraftEntity): Int

    /**
     * update existing Draft Copy
     */
    fun updateDraft(item: CollectionDraftEntity): Int

    /**
     * fetch a draft by its path
     */
    fun findDraft(path: String?): CollectionDraftEntity?

    /**
     * delete a draft by its row id
     */
    fun deleteById(id: Int)

    /**
     * load the drafts stored under a draft id
     */
    fun getByDraftId(draftId: String?): List<CollectionDraftEntity>

    /**
     * remove the drafts of a collection once its id is known
     */
    fun updateCollectionId(collectionId: String?, draftId: String?)

    /**
     * Check if item exists and update accordingly
     */
    fun insertCollectionRequest(postVideoRequest: PostVideoRequest, mContext: Context, draftId: String) {
        // Resolved up front, though only the new-draft path uses it.
        val draftCollectionDir = StorageUtils.getCollectionDraftVideosDir(mContext)
        if (postVideoRequest.getDraftVideoUrl() != null) {
            val draftVideoUrl: String = postVideoRequest.getDraftVideoUrl()
            // A match means the request edits an existing draft rather than creating one.
            val oldDraft: CollectionDraftEntity? = findDraft(draftVideoUrl)
            if (oldDraft != null) {
                oldDraft.setUserCode(Prefs(mContext).getUserCode())
                oldDraft.setContentSource(postVideoRequest.getVideoSource())
                // Updating makes no copy: both video URLs point straight at the request's content
                // file.
                oldDraft.setVideoUrl(postVideoRequest.getContentFile())
                oldDraft.setDraftVideoUrl(postVideoRequest.getContentFile())
                oldDraft.setDescription(postVideoRequest.getContentDescription()) //description input
                oldDraft.setCollectionName(postVideoRequest.getCollectionName())
                oldDraft.setMusicTitle(postVideoRequest.getMusicTitle())
                oldDraft.setThumbUrl(postVideoRequest.getThumbnailFile())
                oldDraft.setAudioId(postVideoRequest.getAudioId())
                oldDraft.setAudioType(postVideoRequest.getAudioType())
                oldDraft.setTagUsers(postVideoRequest.getTagUsers())
                oldDraft.setDraftVideoUrl(postVideoRequest.getContentFile())
                oldDraft.setCollectionId(postVideoRequest.getCollectionId())
                oldDraft.setCollectionName(postVideoRequest.getCollectionName())
                // Returning here keeps the update path from also creating a new draft; the result
                // of updateDraft is not used.
                updateDraft(oldDraft)
                return
            }
        }
        // Reached when the draft URL is null or no stored draft matches it.
        createDraftPost(
            mContext,
            draftCollectionDir,
            postVideoRequest,
            draftId
        )
    }

    /**
     * copy the video and thumbnail into the draft directory and store the draft
     */
    fun createDraftPost(
        mContext: Context,
        draftVideoDirectory: File,
        postVideoRequest: PostVideoRequest,
        draftId: String
    ) {
        val oldDraft = CollectionDraftEntity()
        // Names come from separate System.currentTimeMillis() reads, e.g. 1000.mp4 and 1000.jpg,
        // or 1001.jpg if the clock ticks between them.
        var newPath =
            draftVideoDirectory.path + File.separator + System.currentTimeMillis() + ".mp4"
        var thumbnailPath =
            draftVideoDirectory.path + File.separator + System.currentTimeMillis() + ".jpg"
        // Both copies share one try, so if the video copy throws, the thumbnail copy is skipped. A
        // failed copy leaves its target missing, and the checks below then fall back to the
        // original files.
        try {
            // An existing file at the target name is kept rather than overwritten.
            if (!File(newPath).exists()) AppUtils.copyFile(
                File(
                    postVideoRequest.getContentFile()
                ), File(newPath)
            )
            if (!File(thumbnailPath).exists()) AppUtils.copyFile(
                File(
                    postVideoRequest.getThumbnailFile()
                ), File(thumbnailPath)
            )
        } catch (ignored: Exception) {
        }
        // These fields come from the request; the video and thumbnail URLs are set later because
        // they depend on whether the copies exist.
        oldDraft.setUserCode(Prefs(mContext).getUserCode())
        oldDraft.setContentSource(postVideoRequest.getVideoSource())
        oldDraft.setDescription(postVideoRequest.getContentDescription())//description input
        oldDraft.setCollectionName(postVideoRequest.getCollectionName())
        oldDraft.setMusicTitle(postVideoRequest.getMusicTitle())
        oldDraft.setAudioId(postVideoRequest.getAudioId())
        oldDraft.setAudioType(postVideoRequest.getAudioType())
        oldDraft.setTagUsers(postVideoRequest.getTagUsers())
        oldDraft.setCollectionId(postVideoRequest.getCollectionId())
        // Provisional value, replaced below once the copy has been checked.
        oldDraft.setDraftVideoUrl(newPath)
        // Only new drafts get the caller's draftId; updated drafts keep theirs.
        oldDraft.setDraftId(draftId)
        // fall back to the original files when the copies are missing
        oldDraft.setThumbUrl(if (!File(thumbnailPath).exists()) postVideoRequest.getThumbnailFile() else thumbnailPath)
        // Example: if copying to newPath failed, both videoUrl and draftVideoUrl become the
        // request's content file.
        oldDraft.setVideoUrl(if (File(newPath).exists()) newPath else postVideoRequest.getContentFile())
        oldDraft.setDraftVideoUrl(if (!File(newPath).exists()) postVideoRequest.getContentFile() else newPath)
        storeDraft(oldDraft)
    }
}
