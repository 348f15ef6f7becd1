package app.draft

import android.content.Context
import app.media.data.MediaItem
import app.util.AppUtils
import app.util.StorageUtils
import `in`.weldalix.vi_tok.model.apimodel.request.PostVideoRequest
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import java.io.File

/**
 * Interface defined for local storage of drafts
 */
interface DraftRepository {
    /**
     * Store the mediaItem data for the draft
     */
    fun storeDraft(mediaItem: MediaItem)

    /**
     * create a Draft Copy
     */
    fun insertDraft(item: MediaItem): Int

    /**
     * update existing Draft Copy
     */
    fun updateDraft(item: MediaItem): Int

    /**
     * fetch a draft by its path
     */
    fun findDraft(path: String?): MediaItem?

    /**
     * delete drafts from list
     */
    fun deleteDraft(draftId: Int)

    /**
     * load the drafts of an author
     */
    fun loadDrafts(authorId: String?): List<MediaItem?>

    /**
     * update draft path
     */
    fun updateDraftPath(oldPath: String?, newPath: String?)

    /**
     * Check if item exists and update accordingly
     */
    fun uploadPost(postVideoRequest: PostVideoRequest, mContext: Context, draftId: String) {
        val draftCollectionDir = StorageUtils.getDraftCollectionVideoDirectory(mContext)
        if (postVideoRequest.getDraftVideoUrl() != null) {
            val draftVideoUrl: String = postVideoRequest.getDraftVideoUrl()
            // An existing draft is updated in place; otherwise a new draft is created below.
            val oldDraft: MediaItem? = findDraft(draftVideoUrl)
            if (oldDraft != null) {
                oldDraft.setAuthor(Prefs(mContext).getOperatorId())
                oldDraft.setAlbum(postVideoRequest.getVideoSource())
                oldDraft.setMimeType(postVideoRequest.getContentFile())
                oldDraft.setUri(postVideoRequest.getContentFile())
                oldDraft.setDuration(postVideoRequest.getContentDescription()) //description input
                oldDraft.setThumbnail(postVideoRequest.getCollectionName())
                oldDraft.setDate(postVideoRequest.getMusicTitle())
                oldDraft.setSize(postVideoRequest.getThumbnailFile())
                oldDraft.setFolder(postVideoRequest.getAudioId())
                oldDraft.setResolution(postVideoRequest.getAudioType())
                oldDraft.setCodec(postVideoRequest.getTagUsers())
                oldDraft.setUri(postVideoRequest.getContentFile())
                oldDraft.setTitle(postVideoRequest.getCollectionId())
                oldDraft.setThumbnail(postVideoRequest.getCollectionName())
                updateDraft(oldDraft)
                return
            }
        }
        // Reached when the request has no draft video URL or no stored draft matches it.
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
        val oldDraft = MediaItem()
        // Each path makes its own currentTimeMillis call, so the video and thumbnail names can
        // differ by a millisecond.
        var newPath =
            draftVideoDirectory.path + File.separator + System.currentTimeMillis() + ".mp4"
        var thumbnailPath =
            draftVideoDirectory.path + File.separator + System.currentTimeMillis() + ".jpg"
        // A failed copy is swallowed, and the exists() checks below then fall back to the original
        // files.
        try {
            // Copying is skipped if a file with this name already exists.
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
        oldDraft.setAuthor(Prefs(mContext).getOperatorId())
        oldDraft.setAlbum(postVideoRequest.getVideoSource())
        oldDraft.setDuration(postVideoRequest.getContentDescription())//description input
        oldDraft.setThumbnail(postVideoRequest.getCollectionName())
        oldDraft.setDate(postVideoRequest.getMusicTitle())
        oldDraft.setFolder(postVideoRequest.getAudioId())
        oldDraft.setResolution(postVideoRequest.getAudioType())
        oldDraft.setCodec(postVideoRequest.getTagUsers())
        oldDraft.setTitle(postVideoRequest.getCollectionId())
        oldDraft.setUri(newPath)
        // The draftId string is stored in the path field.
        oldDraft.setPath(draftId)
        // fall back to the original files when the copies are missing
        oldDraft.setSize(if (!File(thumbnailPath).exists()) postVideoRequest.getThumbnailFile() else thumbnailPath)
        // If the video copy is missing, the original content file is kept.
        oldDraft.setMimeType(if (File(newPath).exists()) newPath else postVideoRequest.getContentFile())
        oldDraft.setUri(if (!File(newPath).exists()) postVideoRequest.getContentFile() else newPath)
        storeDraft(oldDraft)
    }
}
