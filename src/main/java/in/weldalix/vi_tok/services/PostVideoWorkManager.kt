/*
 * Runs a WorkManager job that uploads either one pending video or a list of collection videos,
 * shows progress in a notification and in broadcasts, and keeps draft records in step. doWork
 * reads the action from input data, loads the requests and calls startUpload, which runs
 * ContentUploadCallable on RxJava's io scheduler and handles the result on the main thread. For a
 * collection, each success advances uploadIndex and calls uploadAt again, so the videos go up one
 * after another. Fields such as draftId, videoSource, videoProperties and the notification builder
 * are shared by doWork, the observer and the helper tasks, and createForegroundInfo must run first
 * because it sets prefs and the notification objects. doWork returns before the upload ends, so
 * results reach the screen only through broadcasts and the notification.
 */
package `in`.weldalix.vi_tok.services

import app.analytics.CollectionEvents
import app.analytics.VideoPostAnalytics
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.callback.RangeCallback
import com.google.common.util.concurrent.ListenableFuture
import com.jet.wakau.R
import com.moengage.core.analytics.MoEAnalyticsHelper
import app.database.DBManager
import container.AppContainer
import `in`.weldalix.vi_tok.application.WakauApplication
import `in`.weldalix.vi_tok.model.VideoPropertiesModel
import `in`.weldalix.vi_tok.model.apimodel.request.PostVideoRequest
import `in`.weldalix.vi_tok.model.apimodel.response.ContentUploadResponse
import `in`.weldalix.vi_tok.model.dbmodel.DraftVideoBean
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Objects
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import app.util.AppUtils
import app.util.Logger
import app.util.StorageUtils

/**
 * Implements RangeCallback so that it can be passed to MultipartUploader.addFile, and the
 * uploader's byte counts then arrive in onRangeChanged.
 */
class PostVideoWorkManager(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams), RangeCallback {

    private var notificationBuilder: NotificationCompat.Builder? = null
    private var notification: Notification? = null
    /**
     * Fixed id used by every notify and cancel call in this class, so each progress, failure or
     * done notification replaces the one shown before.
     */
    private var notificationId: Int = 123402
    private var prefs: Prefs? = null
    /**
     * Comes from input data. In saveDraft it decides whether the request's own file paths are
     * reused or new copies are made.
     */
    private var isDraft: Boolean = false
    /**
     * Comes from the draft_id input. saveDraft and saveCollectionDrafts replace it with the
     * current time in milliseconds when they create a new draft, and the helper tasks read it
     * through getDraftId.
     */
    private var draftId: String? = null
    /**
     * Set only on the postVideo path. It stays null for collection uploads, and saveDraft returns
     * at once when it is null.
     */
    private var toBeUploadRequest: PostVideoRequest? = null
    /**
     * Overwritten with each request's source before that request is uploaded. Analytics and the
     * draft beans read it later.
     */
    private var videoSource: String? = null
    private var action: String? = null
    private var draftManager: DBManager? = null
    /**
     * Set for each upload from the video file, and the observer reads its duration for analytics.
     */
    private var videoProperties: VideoPropertiesModel? = null
    /**
     * Copy of the application's request list, set only on the postCollectionVideo path. The
     * observer treats a non-empty list as the sign of a collection upload.
     */
    private var requestList: List<PostVideoRequest>? = null
    private var isCollectionDraft: Boolean = false
    private var collectionIsPublic: Int = 0
    private var collectionIsCopyDetails: Int = 0
    /**
     * Zero-based position in requestList of the video being uploaded. It moves forward only after
     * a success.
     */
    private var uploadIndex = 0
    /**
     * Becomes true once saveCollectionDrafts has stored the single draft bean for the collection,
     * so the later requests add only their request rows.
     */
    private var draftSaved = false
    private var postVideoFlag: Boolean = false

    private var notificationManager: NotificationManager? = null

    /**
     * Stores the collection as a draft while it uploads. It writes one DraftVideoBean, built from
     * the first unposted request with copies of its files, plus one repository row for each
     * unposted request, all under a new draftId. The method returns at once because the work runs
     * in a coroutine on Dispatchers.Default, so doWork starts the first upload while this is still
     * running.
     */
    fun saveCollectionDrafts() {
        try {
            CoroutineScope(Dispatchers.Default).launch {
                try {
                    val draftVideo = StorageUtils.getCollectionDraftVideosDir(applicationContext)
                    // This is the same condition doWork checks before calling. Nothing is stored
                    // when a draft id was given or the collection is already a draft.
                    if (!isCollectionDraft && draftId == "") {
                        draftId = "" + System.currentTimeMillis()
                        for (request in requestList!!) {
                            if (!request.isPosted) {
                                // Only the first unposted request produces a bean. For example,
                                // three unposted requests store one bean and three request rows.
                                if (!draftSaved) {
                                    // Both names use the current time in milliseconds. The
                                    // different extensions keep the video and thumbnail names
                                    // apart even when both calls return the same value.
                                    val toBeCopiedVideoPath =
                                        draftVideo.path + File.separator + System.currentTimeMillis() + ".mp4"
                                    val toBeCopiedThumbPath =
                                        draftVideo.path + File.separator + System.currentTimeMillis() + ".jpg"
                                    // Copy failures are ignored, and the bean then points at the
                                    // original files through the fallback below.
                                    try {
                                        if (!File(toBeCopiedVideoPath).exists()) {
                                            val videoFile = File(request.contentFile)
                                            val fileDestination = File(toBeCopiedVideoPath)
                                            AppUtils.copyFile(videoFile, fileDestination)
                                        }
                                        if (!File(toBeCopiedThumbPath).exists()) {
                                            val thumbFile = File(request.thumbnailFile)
                                            val fileDestination: File = File(toBeCopiedThumbPath)
                                            AppUtils.copyFile(thumbFile, fileDestination)
                                        }
                                    } catch (io: Exception) {
                                    }
                                    val mDraftBean = DraftVideoBean()
                                    mDraftBean.description = request.contentDescription
                                    mDraftBean.musicTitle = request.musicTitle
                                    mDraftBean.contentSource = videoSource
                                    mDraftBean.audioId = request.audioId
                                    mDraftBean.audioType = (request.audioType)
                                    mDraftBean.tagUsers = request.tagUsers
                                    mDraftBean.userCode = (prefs!!.getDeviceId())
                                    mDraftBean.collectionId = request.collectionId
                                    mDraftBean.collectionName = request.collectionName
                                    mDraftBean.draftId = draftId
                                    // 1 marks a collection draft, and saveDraft writes 0.
                                    mDraftBean.setIsCollectionDraft(1)

                                    // Fall back to the original files when the copies are missing.
                                    mDraftBean.thumbUrl =
                                        if (File(toBeCopiedThumbPath).exists()) toBeCopiedThumbPath else request.thumbnailFile
                                    mDraftBean.videoUrl =
                                        if (File(toBeCopiedVideoPath).exists()) toBeCopiedVideoPath else request.contentFile
                                    draftManager!!.saveDraftVideo(mDraftBean)
                                    draftSaved = true
                                }
                                // Each request row is written on Dispatchers.IO and awaited before
                                // the next one starts, so the rows go in list order.
                                // SaveRequestToDraftTask reads draftId, which has already been set
                                // above.
                                CoroutineScope(Dispatchers.IO).async {
                                    SaveRequestToDraftTask(
                                        this@PostVideoWorkManager, request
                                    ).runCoroutine()
                                }.await()
                                continue
                            }
                            //If it is already saved collection draft request then update the collection Id.
                            if (isCollectionDraft) {
                                CoroutineScope(Dispatchers.IO).async {
                                    UpdateCollectionIdTask(this@PostVideoWorkManager, request).runCoroutine()
                                }.await()
                            }
                        }
                    }
                } catch (e: Exception) {
                    Logger.logException("PostVideoWorkManager", e)
                }
            }
        } catch (io: Exception) {
            Logger.logException("PostVideoWorkManager", io)
        }
    }

    /**
     * Uploads the request at the given index of the collection list.
     *
     * @param index index of the object
     */
    private fun uploadAt(index: Int) {
        try {
            // Called with 0 from doWork and with the next index from onContentUploaded, so a
            // collection is uploaded one video at a time.
            if (index < requestList!!.size && AppUtils.isNetworkAvailable(applicationContext)) {
                val request: PostVideoRequest = requestList!![index]
                val videoPath = request.contentFile
                val thumbPath = request.thumbnailFile
                // A null or empty description or tag string becomes an empty string. The other
                // fields are passed on as stored.
                val description =
                    if (!TextUtils.isEmpty(request.contentDescription)) request.contentDescription else ""
                val musicTitle = request.musicTitle
                val locale = request.locale
                val userCode = request.userCode
                val audioId = request.audioId
                val audioType = request.audioType
                val tagUsers = if (!TextUtils.isEmpty(request.tagUsers)) request.tagUsers else ""
                val category = request.category
                val language = request.languageId
                val collectionId = request.collectionId
                val languageCode = request.languageName
                val isAllowDownload = request.isAllowDownload
                // Written to the shared field because the observer's analytics and draft code read
                // videoSource after the upload.
                videoSource = request.videoSource
                val videoFile = File(videoPath)
                // A missing video file or lost network stops the chain here and sends the upload
                // error broadcast.
                if (videoFile.exists() && AppUtils.isNetworkAvailable(applicationContext)) {
                    try {
                        // Width and height are sent with the upload. If the properties cannot be
                        // read, the !! throws into the catch below, which ends the chain.
                        videoProperties = applicationContext?.let { AppUtils.getVideoProperties(it,videoPath) }
                        val videoWidth: Int = videoProperties!!.videoWidth
                        val videoHeight: Int = videoProperties!!.videoHeight
                        startUpload(
                            videoPath,
                            thumbPath,
                            description,
                            musicTitle,
                            userCode,
                            locale,
                            videoWidth,
                            videoHeight,
                            audioId,
                            audioType,
                            tagUsers.toString(),
                            category,
                            language,
                            collectionId,
                            languageCode,
                            isAllowDownload
                        )
                    } catch (e: Exception) {
                        Logger.logException("PostVideoWorkManager", e)
                       uploadInProgress=false
                        AppUtils.cancelNotification(notificationManager, notificationId)
                    }
                } else {
                    broadcastUploadError()
                    uploadInProgress=false
                    AppUtils.cancelNotification(notificationManager, notificationId)
                }
            } else {
                // Reached when index is past the last request or no network was found. The chain
                // then stops without an error broadcast.
                uploadInProgress=false
                AppUtils.cancelNotification(notificationManager, notificationId)
            }
        } catch (e: Exception) {
            // Any other failure, such as a null requestList, ends the chain the same way.
            uploadInProgress=false
            AppUtils.cancelNotification(notificationManager, notificationId)
        }
    }

    /**
     * Shows progress in the notification and broadcasts it to the screen. Callers pass 0 at the
     * start of each video, byte progress capped at 99 from onRangeChanged, and 99 after a
     * collection video succeeds. 100 is set only by the success and failure notifications.
     */
    private fun updateProgress(progress: Int) {
        try {
            if (notificationBuilder != null) {
                notificationBuilder!!.setProgress(100, progress, false)
                notificationBuilder!!.setContentText("$progress%")
                notification = notificationBuilder!!.build()
                val notificationManager: NotificationManager = getOrCreateNotificationManager()
                notificationManager.notify(notificationId, notification)
                // Sent with Context.sendBroadcast, unlike the other broadcasts here, which use
                // LocalBroadcastManager. A receiver for show_Progress must therefore be registered
                // with a context.
                val showProgress = Intent("show_Progress")
                showProgress.action = "show_Progress"
                showProgress.putExtra("uploadType", action)
                // For collections the extras are the zero-based index and the list size. For
                // example, the second of three videos sends uploadingContentNo 1 and
                // totalUploadingContentNo 3.
                if ("postCollectionVideo" == action) {
                    showProgress.putExtra("uploadingContentNo", uploadIndex)
                    showProgress.putExtra("totalUploadingContentNo", requestList!!.size)
                }
                showProgress.putExtra("show_Progress", progress)
                showProgress.putExtra("status", "progress")
                if (applicationContext != null) applicationContext.sendBroadcast(showProgress)
            } else {
                // When there is no builder yet, this call only creates it. The progress value
                // passed in is not shown or broadcast until the next call.
                notificationBuilder = createNotificationBuilder()
                notification = notificationBuilder!!.build()
            }
        } catch (ignored: Exception) {
            Logger.logException("PostVideoWorkManager", ignored)
        }
    }

    /**
     * These companion fields are shared by every instance in the process. uploadInProgress is set
     * in startUpload and cleared when the upload finishes, and on each failure path of uploadAt
     * and startUpload.
     */
    companion object {
        @JvmField
        var failureStatus: String = "Failure"

        @JvmField
        var successStatus: String = "Success"

        /**
         * <h1>uploadInProgress</h1>
         * Tells whether an upload is currently running.
         */
        @JvmField
        var uploadInProgress = false
    }

    /**
     * Must run before anything else in doWork, because it creates prefs and the notification
     * manager, builder and notification. saveDraft, ContentUploadCallable and the observer use
     * these with !!. doWork discards the returned value.
     */
    private fun createForegroundInfo(): ForegroundInfo {
        try {
            prefs = Prefs(applicationContext)
            notificationManager = getOrCreateNotificationManager()
            notificationBuilder = createNotificationBuilder()
            if (notificationBuilder != null) {
                notification = notificationBuilder!!.build()
            }
            Logger.log("PostVideoWorkManager", "Foreground service start")

        } catch (e: Exception) {
            Logger.logException("PostVideoWorkManager", e)
        }
        System.currentTimeMillis()
        // If the builder could not be made, notification is still null and this !! throws.
        // doWork's catch then returns Result.failure().
        return ForegroundInfo(notificationId, notification!!)
    }

    fun getDraftId(): String? {
        return draftId
    }

    /**
     * Created once from the application context and then cached. getNotificationManager, by
     * contrast, returns the cached value even while it is still null.
     */
    fun getOrCreateNotificationManager(): NotificationManager {

        if (notificationManager == null) notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        return notificationManager!!
    }


    fun getNotificationId(): Int {
        return notificationId
    }

    fun getNotificationBuilder(): NotificationCompat.Builder? {
        return notificationBuilder
    }

    fun getNotification(): Notification? {
        return notification
    }

    fun getNotificationManager(): NotificationManager? {
        return notificationManager
    }

    fun getPrefs(): Prefs? {
        return prefs
    }


    /**
     * create Notification Builder
     *
     * @return NotificationBuilder object
     */
    fun createNotificationBuilder(): NotificationCompat.Builder? {
        // Returns null, after logging, if anything in the setup throws. Both createForegroundInfo
        // and updateProgress call this.
        var notificationBuilder: NotificationCompat.Builder? = null
        try {
            val channelId = "PostVideo"
            val channelName = "PostVideo"
            // Channels exist only from API 26, so older versions skip this block and use only the
            // channel id below.
            if (Build.VERSION.SDK_INT >= 26) {
                val importance = NotificationManager.IMPORTANCE_DEFAULT
                val channel = NotificationChannel(channelId, channelName, importance)
                channel.enableLights(false)
                channel.enableVibration(true)
                channel.lightColor = R.color.colorPrimary
                channel.setSound(null, null)
                channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                val notificationManager =
                    getOrCreateNotificationManager()
                notificationManager.createNotificationChannel(channel)
            }
            // setSmallIcon and setPriority are each called twice. The later small icon, the system
            // upload icon, is the one that stays.
            notificationBuilder = NotificationCompat.Builder(applicationContext, channelId)
                .setContentTitle("Uploading Video").setContentText("Uploading")
                .setSmallIcon(R.drawable.app_notification)
                .setColor(
                    ContextCompat.getColor(applicationContext, R.color.colorAccent)
                )
                .setPriority(NotificationCompat.PRIORITY_HIGH).setCategory(Notification.CATEGORY_SOCIAL)
                .setOngoing(true).setOnlyAlertOnce(true).setVibrate(longArrayOf(0L)).setAutoCancel(true)
                .setSmallIcon(android.R.drawable.stat_sys_upload).setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
        } catch (e: Exception) {
            Logger.logException("PostVideoWorkManager", e)
        }
        return notificationBuilder
    }

    fun getCollectionIsPublic(): Int {
        return collectionIsPublic
    }

    fun isDraftSaved(): Boolean {
        return draftSaved
    }

    fun isCollectionDraft(): Boolean {
        return isCollectionDraft
    }

    fun getCollectionIsCopyDetails(): Int {
        return collectionIsCopyDetails
    }

    /**
     * When no upload is running, the notification is first switched to the failure text and then
     * cancelled. After that a
     * single-video draft is written. Null or empty audioId, audioType and tagUsers are stored as
     * empty strings.
     */
    fun saveDraft(audioId: String, audioType: String, tagUsers: String) {
        try {
            // saveDraft needs the single-video request. For collection uploads that request is
            // null, so nothing is done.
            if (toBeUploadRequest == null) return
            val notificationManager: NotificationManager = getOrCreateNotificationManager()
            // When doWork has just started an upload, uploadInProgress is true. On that path the
            // notification is left alone and only the draft is written.
            if (notificationBuilder != null && !uploadInProgress) {
                notificationBuilder!!.setProgress(100, 100, false)
                notificationBuilder!!.setContentText(applicationContext?.getString(R.string.video_upload_fail))
                notificationBuilder!!.setAutoCancel(true)
                notificationBuilder!!.setOngoing(false)
                notificationBuilder!!.setSmallIcon(android.R.drawable.stat_sys_upload)
                notification = notificationBuilder!!.build()
                notificationManager.notify(notificationId, notification)
                AppUtils.cancelNotification(getOrCreateNotificationManager(), notificationId)
            }
        } catch (e: Exception) {
            Logger.logException("PostVideoWorkManager", e)
        }

        try {
            // A resent draft keeps its id and its files. Any other upload gets a new id from the
            // current time in milliseconds and new copies in the draft videos folder.
            draftId =
                if (isDraft) draftId else System.currentTimeMillis().toString()
            val VideoPath: String?
            val ThumbPath: String?
            val draftVideo: File =
                StorageUtils.getDraftVideosDir(applicationContext)
            if (!isDraft) {
                VideoPath =
                    draftVideo.getPath() + File.separator + System.currentTimeMillis() + ".mp4"
                ThumbPath =
                    draftVideo.getPath() + File.separator + System.currentTimeMillis() + ".jpg"
            } else {
                VideoPath = toBeUploadRequest!!.contentFile
                ThumbPath = toBeUploadRequest!!.thumbnailFile
            }
            val mDraftBean = DraftVideoBean()
            mDraftBean.videoUrl = VideoPath
            mDraftBean.description = toBeUploadRequest!!.contentDescription
            mDraftBean.musicTitle = toBeUploadRequest!!.musicTitle
            mDraftBean.contentSource = videoSource
            mDraftBean.thumbUrl = ThumbPath
            mDraftBean.audioId = if (TextUtils.isEmpty(audioId)) "" else audioId
            mDraftBean.audioType = if (TextUtils.isEmpty(audioType)) "" else audioType
            mDraftBean.tagUsers = if (TextUtils.isEmpty(tagUsers)) "" else tagUsers
            mDraftBean.userCode = (prefs!!.getDeviceId())
            mDraftBean.draftId = draftId
            mDraftBean.setIsCollectionDraft(0)
            // A copy is made only when its target is missing. For a resent draft the targets are
            // the request's own files, so nothing is copied.
            try {
                if (!File(VideoPath).exists()) {
                    val videoFile =
                        File(toBeUploadRequest!!.contentFile)
                    val fileDestination = File(VideoPath)
                    AppUtils.copyFile(videoFile, fileDestination)
                }
                if (!File(ThumbPath).exists()) {
                    val thumbFile =
                        File(toBeUploadRequest!!.thumbnailFile)
                    val fileDestination = File(ThumbPath)
                    AppUtils.copyFile(thumbFile, fileDestination)
                }
                // The bean is saved only after both copies succeed. Any exception while copying
                // skips the save, so no draft row is written.
                draftManager!!.saveDraftVideo(mDraftBean)
            } catch (ignored: IOException) {
                ignored.printStackTrace()
            }
        } catch (io: Exception) {
            Logger.logException("PostVideoWorkManager", io)
        }
    }

    fun setDraftSaved(draftSaved: Boolean) {
        this.draftSaved = draftSaved
    }

    fun setDraftId(draftId: String?) {
        this.draftId = draftId
    }

    fun setNotification(notification: Notification?) {
        this.notification = notification
    }

    fun setPostVideoFlag(postVideoFlag: Boolean) {
        this.postVideoFlag = postVideoFlag
    }

    /**
     * ContentUploadCallable sends this when an upload fails. The receiver gets the draft id and
     * the two collection flags, and draftId must be set here or the !! throws.
     */
    fun broadcastRetryLayout() {
        val showProgress = Intent("showRetryAndSaveToDraftLayout")
        showProgress.action = "showRetryAndSaveToDraftLayout"
        showProgress.putExtra("draftId", draftId!!)
        showProgress.putExtra("collection_is_public", collectionIsPublic)
        showProgress.putExtra("collection_is_copy_details", collectionIsCopyDetails)
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(showProgress)
    }

    fun broadcastUploadError() {
        val localIntent = Intent("video_upload_error")
        localIntent.setAction("video_upload_error")
        localIntent.putExtra("video_upload_error", true)
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(localIntent)
    }

    /**
     * Reads the action from input data and starts the matching upload. Every path that gets past
     * setup returns Result.success(), even when the upload is unfinished or never started. Only an
     * exception thrown in this method itself gives Result.failure().
     */
    override fun doWork(): Result {
        try {
            // Must come first, because it creates prefs and the notification objects used below.
            createForegroundInfo()
            action = inputData.getString("action")
            isDraft = inputData.getBoolean("isDraft", false)
            // Set before the action check because saveDraft and the observer callbacks use it.
            draftManager = DBManager.getInstance(applicationContext)

            if (action == null) {
                Logger.log("PostVideoWorkManager", "doWork method call")
                return Result.success()
            }
            Logger.log("UploadWorkRequest", "UploadWorkRequest")
            // postVideo, matched without regard to case, uploads the single request stored in the
            // database.
            if (Objects.requireNonNull(action).equals("postVideo", ignoreCase = true)) {
                draftId = inputData.getString("draft_id")
                // If no request is stored, the work ends as a success with the notification
                // cancelled.
                toBeUploadRequest = draftManager!!.getPostVideoRequest()
                if (toBeUploadRequest == null) {
                    AppUtils.cancelNotification(notificationManager, notificationId)
                    Logger.log("PostVideoWorkManager", "doWork method call")
                    return Result.success()
                }
                val videoPath: String = toBeUploadRequest!!.contentFile
                val thumbPath: String = toBeUploadRequest!!.thumbnailFile
                val description: String = toBeUploadRequest!!.contentDescription
                val musicTitle: String = toBeUploadRequest!!.musicTitle
                val locale: Any = toBeUploadRequest!!.locale
                val userCode: String = toBeUploadRequest!!.userCode
                val audioId: String = toBeUploadRequest!!.audioId
                val audioType: String = toBeUploadRequest!!.audioType
                val tagUsers: String = toBeUploadRequest!!.tagUsers
                val category: String = toBeUploadRequest!!.category
                val language: String = toBeUploadRequest!!.languageId
                val collectionId: String = toBeUploadRequest!!.collectionId
                val languageCode: String = toBeUploadRequest!!.languageName
                val isAllowDownload: Int = toBeUploadRequest!!.isAllowDownload
                videoSource = toBeUploadRequest!!.videoSource
                val videoFile = File(videoPath)
                if (videoFile.exists() && AppUtils.isNetworkAvailable(applicationContext)) {
                    try {
                        videoProperties = applicationContext?.let {  AppUtils.getVideoProperties(applicationContext, videoPath) }

                        Logger.log("PostVideoWorkManager", "video upload")
                        val videoWidth: Int = videoProperties!!.videoWidth
                        val videoHeight: Int = videoProperties!!.videoHeight
                        // startUpload only subscribes and then returns. The upload continues on
                        // RxJava's io scheduler after doWork has returned, and its result is
                        // handled in the observer.
                        startUpload(
                            videoPath,
                            thumbPath,
                            description,
                            musicTitle,
                            userCode,
                            locale,
                            videoWidth,
                            videoHeight,
                            audioId,
                            audioType,
                            tagUsers.toString(),
                            category,
                            language,
                            collectionId,
                            languageCode,
                            isAllowDownload
                        )
                    } catch (e: Exception) {
                        Logger.logException("PostVideoWorkManager", e)
                        AppUtils.cancelNotification(notificationManager, notificationId)
                    }
                } else {
                    // The error broadcast is sent when the file is gone or there is no network.
                    AppUtils.cancelNotification(notificationManager, notificationId)
                    broadcastUploadError()
                }
                try {
                    // Only an empty draft_id writes a draft. A missing draft_id leaves draftId
                    // null, which is not equal to the empty string, so no draft is saved.
                    if (draftId == "") {
                        saveDraft(audioId, audioType, tagUsers)
                    }
                } catch (io: Exception) {
                    Logger.logException("PostVideoWorkManager", io)
                }
                Logger.log("PostVideoWorkManager", "doWork method call")
                return Result.success()
            } else if (Objects.requireNonNull(action)
                    .equals("postCollectionVideo", ignoreCase = true) && inputData
                    .getBoolean("is_collection",true)
            ) {
                // postCollectionVideo also needs is_collection, which defaults to true when
                // absent. The list is copied, but the request objects in it are the same ones held
                // by the application's list.
                requestList =
                    ArrayList(WakauApplication.getInstance().getPostVideoRequests())
                isCollectionDraft = inputData.getBoolean("collection_is_draft",false)
                Logger.log("PostVideoWorkManager", "PostVideoResquestListCount:- " + requestList!!.size)
                if (requestList != null) {
                    draftId = inputData.getString("draft_id")
                    collectionIsPublic = inputData.getInt("collection_is_public",0)
                    collectionIsCopyDetails = inputData.getInt("collection_is_copy_details",0)
                    // A new collection that is not already a draft is stored as a draft first.
                    // saveCollectionDrafts runs in the background while the first upload starts.
                    if (draftId == "" && !isCollectionDraft) {
                        saveCollectionDrafts()
                    }
                    if (AppUtils.isNetworkAvailable(applicationContext)) {
                        // This first call may only create the notification builder, as
                        // updateProgress describes.
                        updateProgress(0)
                        // uploadIndex is 0 here, and onContentUploaded moves it forward after each
                        // success.
                        uploadAt(uploadIndex)
                    } else {
                        AppUtils.cancelNotification(notificationManager, notificationId)
                    }
                } else {
                    // Cancels every queued work request tagged postCollectionVideo.
                    AppUtils.cancelNotification(notificationManager, notificationId)
                    WorkManager.getInstance(applicationContext).cancelAllWorkByTag("postCollectionVideo")
                    return Result.success()
                }
                Logger.log("PostVideoWorkManager", "doWork method call")
                return Result.success()
            } else {
                Logger.log("PostVideoWorkManager", "doWork method call")
                return Result.success()
            }
        } catch (e: Exception) {
            // Any exception here ends the work as a failure with the notification cancelled.
            Logger.log("PostVideoWorkManager", "Exception in DOwork method ")
            AppUtils.cancelNotification(notificationManager, notificationId)
            return Result.failure()
        }
    }

    /**
     * This method will call the upload service.
     */
    private fun startUpload(
        videoPath: String,
        thumbPath: String,
        description: String,
        musicTitle: String,
        userCode: String,
        locale: Any?,
        videoWidth: Int,
        videoHeight: Int,
        audioId: String,
        audioType: String,
        tagUsers: String,
        category: String,
        language: String,
        collectionId: String,
        languageCode: String,
        isAllowDownload: Int
    ) {
        // Starts one upload and returns at once. The callable runs on Schedulers.io() and its
        // result is observed on the main thread, so onContentUploaded, the next uploadAt call and
        // the Handler posts all run on the main looper.
        try {
            // Set before subscribing so that a saveDraft call made next in doWork sees the upload
            // as running.
            uploadInProgress=true
            // The two builders stay empty until the callable fills them, and the observer reads
            // them afterwards for analytics.
            val contentBuilder = StringBuilder()
            val tagBuilder = StringBuilder()
            val audioName: String = AppUtils.getAudioName(videoPath).toString()
            // Resets the notification to 0% for this video. During a collection this replaces the
            // 99% left by the previous video.
            updateProgress(0)
            Observable.fromCallable(
                ContentUploadCallable(
                    contentBuilder,
                    description,
                    tagUsers,
                    tagBuilder,
                    userCode,
                    musicTitle,
                    audioId,
                    audioType,
                    category,
                    language,
                    collectionId,
                    this,
                    locale,
                    videoWidth,
                    videoHeight,
                    isAllowDownload,
                    videoPath,
                    thumbPath
                )
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any?> {
                    override fun onSubscribe(d: Disposable) {
                        Logger.log("PostVideoWorkManager", "onSubscribe" + d.isDisposed())
                    }

                    // The callable's result arrives here. A null result arrives in onError
                    // instead.
                    override fun onNext(o: Any) {
                        onContentUploaded(o as ContentUploadResponse)
                    }

                    // Only an error whose message equals the empty string also broadcasts
                    // video_upload_error and status "error". Every other error, including a null
                    // message, only logs analytics. Every error clears uploadInProgress and
                    // cancels the notification.
                    override fun onError(e: Throwable) {
                        Logger.log("PostVideoWorkManager","error of kind "+e.message)
                        uploadInProgress=false
                        AppUtils.cancelNotification(notificationManager, notificationId)
                        if (e.message == "") {
                            // A non-empty requestList means a collection upload, which is tracked
                            // as one failure event at the current uploadIndex. Otherwise the
                            // single-video request is reported to both analytics helpers.
                            if (requestList != null && requestList!!.isNotEmpty()) {
                                try {
                                    CollectionEvents.trackPostCollection(
                                        applicationContext,
                                        prefs!!.getDeviceId(), videoSource,
                                        "Server Error", "Failure", uploadIndex,
                                        if (TextUtils.isEmpty(requestList!![0].collectionName)) "" else requestList!![0].collectionName,
                                        collectionIsPublic, collectionIsCopyDetails
                                    )
                                } catch (io: Exception) {
                                    Logger.logException("PostVideoWorkManager", io)
                                }
                            } else {
                                try {
                                    AppUtils.sendAnalyticsEvent(
                                        applicationContext,
                                        "Interaction",
                                        "Failure",
                                        "User blocked",
                                        "",
                                        "SCR_Post",
                                        "post_video",
                                        "",
                                        "",
                                        "",
                                        if (TextUtils.isEmpty(
                                                toBeUploadRequest!!.musicTitle
                                            )
                                        ) "" else toBeUploadRequest!!.musicTitle,
                                        "" + videoProperties!!.videoDuration,
                                        toBeUploadRequest!!.contentDescription,
                                        "",
                                        "",
                                        "",
                                        "131"
                                    )


                                    VideoPostAnalytics.trackPostVideo(
                                        applicationContext,
                                        prefs!!.getDeviceId(),
                                        "SCR_Post",
                                        TimeUnit.MILLISECONDS.toSeconds(videoProperties!!.videoDuration)
                                            .toString(),
                                        audioName,
                                        contentBuilder.toString(),
                                        tagBuilder.toString(),
                                        category,
                                        languageCode,
                                        videoSource!!,
                                        "User blocked",
                                        "Failure",
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        ""
                                    )
                                } catch (io: Exception) {
                                    Logger.log("PostVideoWorkManager", "PostVideo")
                                }
                            }
                        broadcastUploadError()
                        val showProgress = Intent("show_Progress")
                        showProgress.action = "show_Progress"
                        showProgress.putExtra("status", "error")
                        if (applicationContext != null) applicationContext.sendBroadcast(
                            showProgress
                        )
                    }

                    else {
                            // For collections only the collection event is sent, and then the
                            // method returns. Single uploads send the Server Error analytics. This
                            // branch sends no broadcast, and its catch keeps an analytics error,
                            // such as a null field read with !!, from leaving onError.
                            try {
                                if (requestList != null && requestList!!.isNotEmpty()) {
                                    try {
                                        CollectionEvents.trackPostCollection(
                                            applicationContext!!,
                                            prefs!!.getDeviceId(), videoSource,
                                            "Server Error", "Failure", uploadIndex,
                                            if (TextUtils.isEmpty(requestList!![0].collectionName)) "" else requestList!![0].collectionName,
                                            collectionIsPublic, collectionIsCopyDetails
                                        )
                                    } catch (io: Exception) {
                                        Logger.logException("PostVideoWorkManager", io)
                                    }
                                    return
                                }
                                AppUtils.sendAnalyticsEvent(
                                    applicationContext,
                                    "Interaction",
                                    "Failure",
                                    "Server Error",
                                    "",
                                    "SCR_Post",
                                    "post_video",
                                    "",
                                    "",
                                    "",
                                    if (TextUtils.isEmpty(
                                            toBeUploadRequest!!.musicTitle
                                        )
                                    ) "" else toBeUploadRequest!!.musicTitle,
                                    "" + videoProperties!!.videoDuration,
                                    toBeUploadRequest!!.contentDescription,
                                    "",
                                    "",
                                    "",
                                    "131"
                                )

                                VideoPostAnalytics.trackPostVideo(
                                    applicationContext,
                                    prefs!!.getDeviceId(),
                                    "SCR_Post",
                                    TimeUnit.MILLISECONDS.toSeconds(videoProperties!!.videoDuration)
                                        .toString(),
                                    audioName,
                                    contentBuilder.toString(),
                                    tagBuilder.toString(),
                                    category,
                                    languageCode,
                                    videoSource!!,
                                    "Server Error",
                                    "Failure",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    ""
                                )

                            } catch (io: Exception) {
                                Logger.log("PostVideoWorkManager", "PostVideo")
                            }
                        }
                    }

                    // Handles a parsed response. Only a status equal to success, compared with
                    // case, goes further. Any other status gets no further action here, and
                    // onComplete then cancels the notification.
                    private fun onContentUploaded(contentUpload: ContentUploadResponse) {
                        if (action != null) {
                            if (action.equals("postVideo")) {
                                setPostVideoFlag(true)
                            }
                        }
                        Logger.log("PostVideoWorkManager", "onNext call ${contentUpload.message}")
                        
                        if (contentUpload.status.equals("success")) {
                            // Collection path: the current video is done.
                            if (requestList != null && requestList!!.isNotEmpty()) {
                                updateProgress(99)
                                // Removes one stored draft record for this collection in the
                                // background, as saveDraftRecords describes.
                                saveDraftRecords(requestList!![uploadIndex])
                                // With three requests, a success at index 0 or 1 marks that
                                // request posted and uploads the next one. A success at index 2
                                // finishes the collection.
                                if (uploadIndex < requestList!!.size - 1) {
                                    requestList!![uploadIndex].setPosted(true)
                                    uploadIndex++
                                    uploadAt(uploadIndex)
                                } else {
                                    // Last video. The collection event reports uploadIndex, which
                                    // is the size minus one here, for example 2 for three videos.
                                    uploadInProgress=false
                                    try {
                                        CollectionEvents.trackPostCollection(
                                            applicationContext,
                                            prefs!!.getDeviceId(),
                                            videoSource,
                                            "",
                                            "Success",
                                            uploadIndex,
                                            if (TextUtils.isEmpty(requestList!![0].collectionName)) "" else requestList!![0].collectionName,
                                            collectionIsPublic,
                                            collectionIsCopyDetails
                                        )
                                    } catch (e: Exception) {
                                        Logger.logException("PostVideoWorkManager", e)
                                    }
                                    try {
                                        // cancelAllWork cancels all unfinished work the app has
                                        // queued with WorkManager, not only this request.
                                        val manager = WorkManager.getInstance(applicationContext)
                                        manager.cancelAllWork()
                                        if (draftId != null) draftManager!!.deleteDraftVideoById(
                                            draftId!!
                                        )
                                    } catch (e: Exception) {
                                        Logger.logException("PostVideoWorkManager", e)
                                    }
                                    AppUtils.showToast(
                                        applicationContext,
                                        applicationContext!!.getString(R.string.collection_posted_successfully)
                                    )
                                    val showProgress = Intent("show_Progress")
                                    showProgress.action = "show_Progress"
                                    showProgress.putExtra("status", "success")
                                    if (applicationContext != null) applicationContext.sendBroadcast(
                                        showProgress
                                    )
                                    notificationBuilder!!.setProgress(100, 100, false)
                                    notificationBuilder!!
                                        .setContentText(applicationContext?.getString(R.string.collection_posted_successfully))
                                    notificationBuilder!!.setAutoCancel(true)
                                    notificationBuilder!!.setOngoing(false)
                                    notificationBuilder!!.setSmallIcon(android.R.drawable.stat_sys_upload_done)
                                    notification = notificationBuilder!!.build()
                                    // Assigning flags replaces the flags the builder set.
                                    // FLAG_INSISTENT repeats the alert until the notification is
                                    // cancelled.
                                    notification!!.flags = Notification.FLAG_INSISTENT or Notification.FLAG_AUTO_CANCEL
                                    val notificationManager = getOrCreateNotificationManager()
                                    notificationManager.notify(notificationId, notification)
                                    // A Handler made without arguments uses the current thread's
                                    // looper, which is the main looper here. The cancel and the
                                    // draft cleanup therefore run 500 ms later on the main thread.
                                    Handler().postDelayed({
                                        AppUtils.cancelNotification(getOrCreateNotificationManager(), notificationId)
                                        if (isCollectionDraft) {
                                            val currentDraftId = getDraftId()
                                            if (currentDraftId != null) {
                                                // Remove the collection draft and its files once it is posted.
                                                CoroutineScope(Dispatchers.IO).launch {
                                                    draftManager!!.deleteDraftVideoById(currentDraftId)
                                                    // The file cleaner runs in its own coroutine that is
                                                    // not awaited, so broadcastVideoDrafted can be sent
                                                    // before the draft files are gone.
                                                    CoroutineScope(Dispatchers.IO).launch {
                                                        DraftFileCleaner(
                                                            this@PostVideoWorkManager,
                                                            currentDraftId
                                                        ).runCoroutine()
                                                    }
                                                    broadcastVideoDrafted()
                                                }
                                            }
                                        }
                                    }, 500)
                                }
                                // Skips the single-video analytics below.
                                return
                            } else {
                                // Single-video path.
                                uploadInProgress=false
                                AppUtils.showToast(
                                    applicationContext,
                                    applicationContext!!.getString(R.string.video_posted_successfully)
                                )
                                if (toBeUploadRequest != null) {
                                    val showProgress = Intent("show_Progress")
                                    showProgress.action = "show_Progress"
                                    showProgress.putExtra("status", "success")
                                    if (applicationContext != null) applicationContext.sendBroadcast(
                                        showProgress
                                    )
                                    // If the request has a draft video URL, that draft and its
                                    // files are deleted. Otherwise only a Gallery source triggers
                                    // deleteDraftVideo. deletePostVideos runs in both of those
                                    // cases.
                                    if (!TextUtils.isEmpty(toBeUploadRequest!!.draftVideoUrl)) {
                                        draftManager!!.deleteDraftVideoWithFiles(
                                            toBeUploadRequest!!
                                                .draftVideoUrl,
                                            toBeUploadRequest!!.contentFile,
                                            toBeUploadRequest!!.thumbnailFile
                                        )
                                        draftManager!!.deletePostVideos()
                                    } else if (toBeUploadRequest!!.videoSource.equals(
                                            "Gallery",
                                            ignoreCase = true
                                        )
                                    ) {
                                        draftManager!!.deleteDraftVideo(
                                            toBeUploadRequest!!.contentFile,
                                            toBeUploadRequest!!.thumbnailFile
                                        )
                                        draftManager!!.deletePostVideos()
                                    }
                                    // The draft row for draftId is removed as well when an id was
                                    // given.
                                    if (draftId != null) draftManager!!.deleteDraftVideoById(
                                        draftId!!
                                    )
                                    AppUtils.cleanUpAfterPost(applicationContext)
                                    broadcastVideoDrafted()
                                    notificationBuilder!!.setProgress(100, 100, false)
                                    notificationBuilder!!.setContentText(applicationContext?.getString(R.string.video_upload_done))
                                    notificationBuilder!!.setAutoCancel(true)
                                    notificationBuilder!!.setOngoing(false)
                                    notificationBuilder!!.setSmallIcon(android.R.drawable.stat_sys_upload_done)
                                    notification = notificationBuilder!!.build()
                                    notification!!.flags = Notification.FLAG_INSISTENT or Notification.FLAG_AUTO_CANCEL
                                    val notificationManager = getOrCreateNotificationManager()
                                    notificationManager.notify(notificationId, notification)
                                    // The done notification is cancelled 500 ms later on the main
                                    // looper.
                                    Handler().postDelayed({
                                        AppUtils.cancelNotification(
                                            getOrCreateNotificationManager(),
                                            notificationId
                                        )
                                    }, 500)
                                }
                            }
                            // Reached only for single uploads, because the collection path returns
                            // earlier. Any error here, including a null field read with !!, is
                            // logged and ignored.
                            try {
                                AppUtils.sendAnalyticsEvent(
                                    applicationContext,
                                    "Interaction",
                                    "Success",
                                    "Video posted successfully",
                                    "",
                                    "SCR_Post",
                                    "post_video",
                                    "",
                                    "",
                                    "",
                                    if (TextUtils.isEmpty(
                                            toBeUploadRequest!!.musicTitle
                                        )
                                    ) "" else toBeUploadRequest!!.musicTitle,
                                    "" + videoProperties!!.videoDuration,
                                    toBeUploadRequest!!.contentDescription,
                                    "",
                                    "",
                                    "",
                                    "131"
                                )

                                // Stores the current date, formatted dd/MM/yyyy, as a user
                                // attribute.
                                MoEAnalyticsHelper.setUserAttribute(
                                    applicationContext!!,
                                    "Latest content upload date",
                                    AppUtils.getDateTime(
                                        System.currentTimeMillis(),
                                        "dd/MM/yyyy"
                                    )
                                )
                                MoEAnalyticsHelper.setUserAttribute(
                                    applicationContext!!,
                                    "Latest Content Description",
                                    toBeUploadRequest!!.contentDescription
                                )

                                VideoPostAnalytics.trackPostVideo(
                                    applicationContext!!,
                                    prefs!!.getDeviceId(),
                                    "SCR_Post",
                                    TimeUnit.MILLISECONDS.toSeconds(videoProperties!!.videoDuration)
                                        .toString(),
                                    audioName,
                                    contentBuilder.toString(),
                                    tagBuilder.toString(),
                                    category,
                                    languageCode,
                                    videoSource!!,
                                    "",
                                    "Success",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    ""
                                )
                            } catch (e: Exception) {
                                Logger.log("PostVideoWorkManager", "PostVideo")
                            }
                        }
                    }

                    // onComplete follows onNext on the main thread, so this cancel runs before the
                    // 500 ms delayed cancels posted in onContentUploaded.
                    override fun onComplete() {
                        AppUtils.cancelNotification(notificationManager, notificationId)
                    }
                })
        } catch (e: Exception) {
            if (Logger.enabled) {
                Logger.logError("PostVideoWorkManager", "callUGCUploadWS", e)
            }
            uploadInProgress=false
            AppUtils.cancelNotification(notificationManager, notificationId)
        }
    }

    override fun onRangeChanged(syncedBytes: Long, totalBytes: Long) {
        // Float division turns the byte counts into a percent, which toInt truncates. For example,
        // 512 of 2048 bytes gives 25. A zero total gives NaN, which becomes 0, when nothing is
        // synced, and otherwise gives infinity, which becomes Int.MAX_VALUE and is then capped.
        val progress: Int = ((syncedBytes / 1.0f) / totalBytes * 100).toInt()
        try {
            // Capped at 99 so that 100% appears only after the server reply has been handled.
            if (progress >= 99) updateProgress(99) else updateProgress(progress)
        } catch (e: Exception) {
            Logger.logException("PostVideoWorkManager", e)
        }
    }

    /**
     * WorkManager calls this when the work is stopped. The user is told to upload again from
     * drafts, and the notification is cancelled 500 ms later.
     */
    override fun onStopped() {
        Logger.log("PostVideoWorkManager", "PostVideoServiceManagerCall")
        AppUtils.showToast(applicationContext, "Video upload failed. Please reupload from draft.")
        Handler().postDelayed({ AppUtils.cancelNotification(getOrCreateNotificationManager(), notificationId) }, 500)
        super.onStopped()
    }

    override fun setProgressAsync(data: Data): ListenableFuture<Void> {
        return super.setProgressAsync(data)
    }

    /**
     * Local broadcast, sent after a post, telling the screen that the drafts have changed.
     */
    fun broadcastVideoDrafted() {
        val localIntent = Intent("video_drafted")
        localIntent.setAction("video_drafted")
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(localIntent)
    }

    /**
     * Called after each successful collection video. On Dispatchers.IO it removes the first stored
     * record for draftId, so one record goes for each uploaded video. It does nothing while
     * draftId is null. If the repository returns null instead of a list, the single-video
     * request's files are removed through draftManager.
     */
    fun saveDraftRecords(postVideoRequest: PostVideoRequest) {
        CoroutineScope(Dispatchers.IO).launch {
            draftId?.let {
                val draftRecords = AppContainer.get(applicationContext!!)!!.repositories.draftRepository.getByDraftId(it)
                if (draftRecords != null) {
                    try {
                        val size = draftRecords.size
                        Logger.log("PostVideoWorkManager", size.toString() + " records DraftId " + draftId)
                        // Only the first record is removed, and an empty list removes nothing.
                        if (size >= 1) {
                            AppContainer.get(applicationContext!!)!!.repositories.draftRepository
                                .deleteById(draftRecords[0]!!.getId())
                        }
                    } catch (e: Exception) {
                        Logger.logException("PostVideoWorkManager", e)
                    }
                } else {
                    draftManager!!.deleteDraftVideo(
                        toBeUploadRequest!!.contentFile,
                        toBeUploadRequest!!.thumbnailFile
                    )
                    draftManager!!.deletePostVideos()
                }
            }
        }
    }

}
