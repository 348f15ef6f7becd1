/*
 * Makes sure every resource of every card in a template's details has a local file, then gives the
 * template back to the listener with the file paths filled in. Construction sets up the download
 * directory, takes the card list and starts downloadMissingResources. That walk goes through cards
 * and resources in order, marks resources whose file already exists, and starts at most one
 * download before it returns. When the download-finished callback onPause2 arrives, it calls
 * tryFinishDownload, and if that is not done it runs the walk again; resources that now have a
 * valid path are skipped. taskResourceMap links a task id to a (card, resource) position. onEvent
 * uses that link to write the downloaded filename into the matching resource.
 */
package app.template.download

import android.content.Context
import app.callback.TemplateDetailsCallback
import app.database.DBManager
import app.download.DownloadManager
import app.events.MediaEventListener
import app.holder.ResourceIndex
import app.util.AppUtils
import app.util.Logger
import `in`.weldalix.vi_tok.activity.TemplateLandingActivity
import `in`.weldalix.vi_tok.activity.TemplateListCarouselActivity
import `in`.weldalix.vi_tok.model.apimodel.response.CardDetailsListItem
import `in`.weldalix.vi_tok.model.apimodel.response.TemplateDetailsResponse
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap

class TemplateResourceDownloader(
    private val context: Context,
    private val templateDetailsResponse: TemplateDetailsResponse,
    private val templateResourceDownloadListener: TemplateDetailsCallback
) : MediaEventListener {

    private val prefs = Prefs(context)
    private val downloadManager = DBManager.getInstance(context)
    private val fileDownloader: DownloadManager
    private var resourceIndex = 0
    private var cardIndex = 0
    /**
     * Id of the latest download started, and the key used for every map write and lookup.
     */
    private var currentTaskId = 0
    private val taskResourceMap = HashMap<Int, ResourceIndex>()
    private var resourceDirectory: String = ""
    private var cardDetailsList: ArrayList<CardDetailsListItem> = ArrayList()

    companion object {}

    init {
        fileDownloader = DownloadManager(context)
        // The returned directory is the base for the "<cardId>_<index>.png" filenames below.
        resourceDirectory = fileDownloader.initFilesDir(context, 1, this)
        // The card list must be a non-null ArrayList; otherwise this cast throws during
        // construction.
        cardDetailsList = templateDetailsResponse.templateDetailsData?.templateDetails?.cardDetailsList as ArrayList<CardDetailsListItem>
        templateResourceDownloadListener.onTemplateDetailsError()
        downloadMissingResources()
    }

    // Done once the last resource of the last card has been mapped to a task
    private fun tryFinishDownload(): Boolean {
        // Only the position stored under currentTaskId is checked.
        val resourceIndex = taskResourceMap[currentTaskId]
        if (resourceIndex == null) {
            return false
        }
        // For example, with 3 cards where the last card has 2 resources, this returns true only
        // when the mapped position is card 2, resource 1.
        if (cardDetailsList.size == resourceIndex.cardIndex + 1) {
            val stickerCardResourceItems = cardDetailsList[resourceIndex.cardIndex].resourceList
            if (stickerCardResourceItems?.size == resourceIndex.resourceIndex + 1) {
                // For any other context type the method still returns true, but no listener is
                // called.
                if (context is TemplateListCarouselActivity) {
                    context.runOnUiThread { notifyListener() }
                } else if (context is TemplateLandingActivity) {
                    context.runOnUiThread { notifyListener() }
                }
                return true
            }
        }
        return false
    }

    private fun notifyListener() {
        Logger.log("AllResourceDownloader", "current thread" + Thread.currentThread().name)
        // Puts the walked list back on the response, so the listener sees the filled-in
        // downloadedServerResourcePath values.
        templateDetailsResponse.templateDetailsData?.templateDetails?.cardDetailsList = cardDetailsList
        templateResourceDownloadListener.onTemplateDetailsLoaded(templateDetailsResponse)
    }

    private fun downloadMissingResources() {
        for (i in cardDetailsList.indices) {
            val stickerCard = cardDetailsList[i]
            val stickerCardResourceItems = stickerCard.resourceList
            cardIndex = i
            // Every card must have a non-null resourceList, and every item in it must be non-null,
            // because of the !! operators.
            for (j in stickerCardResourceItems!!.indices) {
                val resourceItem = stickerCardResourceItems[j]
                resourceIndex = j
                val downloadedPath = resourceItem!!.downloadedServerResourcePath
                // if it does not exists, download it
                if (downloadedPath.isNullOrEmpty() || !File(downloadedPath).exists()) {
                    // check if it exists in the downloaded directory, if it does just set it and continue.
                    val fullFilename = resourceDirectory + "/" + stickerCard.cardId + "_" + resourceIndex + ".png"
                    val downloadedFile = File(fullFilename)
                    if (downloadedFile.exists()) {
                        resourceItem.downloadedServerResourcePath = fullFilename
                        val resourceIndex = ResourceIndex(cardIndex, this.resourceIndex)
                        // A file found on disk is stored under the current task id, which replaces
                        // any earlier entry for that id.
                        taskResourceMap[currentTaskId] = resourceIndex
                        // break leaves only the inner loop. tryFinishDownload can succeed only on
                        // the last card, so the outer loop ends as well.
                        if (tryFinishDownload()) break
                    } else {
                        if (AppUtils.isNetworkAvailable(context)) {
                            // download it
                            val filename = stickerCard.cardId.toString() + "_" + resourceIndex + ".png"
                            // This filename matches the path that the local-file check above looks
                            // for.
                            currentTaskId = fileDownloader.addDownloadToDefaultDir(
                                filename,
                                resourceItem.resUrl,
                                1,
                                true,
                                true
                            )
                            try {
                                fileDownloader.startTask(currentTaskId)
                                val resourceIndex = ResourceIndex(cardIndex, this.resourceIndex)
                                // The position is mapped only after startTask returns. If it
                                // throws IOException, the error is logged and the task is left
                                // unmapped.
                                taskResourceMap[currentTaskId] = resourceIndex
                            } catch (e: IOException) {
                                Logger.log("AllResourceDownloader", "Resource Download error: $e")
                            }
                        }
                        // the rest continues once this download has completed
                        return
                    }
                }
            }
        }
    }

    override fun onResume2(taskId: Long) {
        Logger.log(
            "AllResourceDownloader",
            "OnDownloadRebuildStart taskId: " + taskId + " current thread" + Thread.currentThread().name
        )
    }

    override fun onSkip(taskId: Long) {
        Logger.log(
            "AllResourceDownloader",
            "OnDownloadRebuildFinished taskId: " + taskId + " current thread" + Thread.currentThread().name
        )
    }

    override fun onError2(taskId: Long) {
        Logger.log(
            "AllResourceDownloader",
            "OnDownloadStarted taskId: " + taskId + " current thread" + Thread.currentThread().name
        )
    }

    override fun onProgress(taskId: Long, progress: Double, downloadedSize: Long) {
        Logger.log(
            "AllResourceDownloader",
            "onDownloadProcess taskId: " + taskId + " current thread" + Thread.currentThread().name
        )
    }

    override fun onPause2(taskId: Long) {
        Logger.log(
            "AllResourceDownloader",
            "OnDownloadCompleted taskId: " + taskId + " current thread" + Thread.currentThread().name
        )
        // If the last resource is not done, the walk resumes; resources that already have valid
        // paths are passed over.
        val finished = tryFinishDownload()
        if (!finished) {
            downloadMissingResources()
        }
    }

    override fun onStart2(taskId: Long) {
        Logger.log(
            "AllResourceDownloader",
            "connectionLost taskId: " + taskId + " current thread" + Thread.currentThread().name
        )
    }

    override fun onEvent(taskId: Long, filename: String?) {
        try {
            Logger.log(
                "AllResourceDownloader",
                "OnDownloadbuildLocat ion taskId:" + taskId + " filename: " + filename + " current thread" + Thread.currentThread().name
            )
            // The lookup uses currentTaskId rather than the taskId argument. Because each walk
            // starts one download and returns, currentTaskId is the download that was started
            // last.
            val resourceIndex = taskResourceMap[currentTaskId]
            if (filename != null && resourceIndex != null) {
                val stickerCardResourceList = cardDetailsList[resourceIndex.cardIndex].resourceList
                val resourceItem = stickerCardResourceList?.get(resourceIndex.resourceIndex)
                resourceItem?.downloadedServerResourcePath = filename
            }
        } catch (e: Exception) {
            Logger.logException("AllResourceDownloader", e)
        }
    }

    override fun onComplete2(taskId: Long) {
        Logger.log(
            "AllResourceDownloader",
            "OnDownloadPaused taskId: " + taskId + " current thread" + Thread.currentThread().name
        )
    }

    override fun onStop2(taskId: Long) {
        try {
            Logger.log(
                "AllResourceDownloader",
                "OnDownloadCompleted taskId: " + taskId + " current thread" + Thread.currentThread().name
            )
        } catch (e: Exception) {
            Logger.logException("AllResourceDownloader", e)
        }
    }

}
