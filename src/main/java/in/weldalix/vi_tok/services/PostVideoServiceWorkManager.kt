/*
 * Uploads either one pending video or a whole collection of videos to the server as an encrypted
 * multipart request, showing progress in a notification and through broadcasts. doWork reads the
 * action from the input data, loads the single request from DBManager or copies the collection
 * list from ContentCache, and starts an UploadTask. It returns as soon as that task is started, so
 * the server's answer is handled later in UploadTask.onPostExecute. For a collection,
 * onPostExecute starts the next item through uploadCollectionItem after each success and advances
 * uploadingIndex, until the reply for the last item triggers the completion notification. Byte
 * progress flows from the multipart uploader into onRangeChanged and updateProgress, and failed or
 * interrupted uploads are kept as drafts through saveDraftLocally, postCollectionRecords or
 * deleteRecords, where claimDraftId hands a new collection its single draft id.
 */
package `in`.weldalix.vi_tok.services

import app.analytics.CollectionEvents
import app.analytics.VideoPostAnalytics
import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.WorkManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.common.util.concurrent.ListenableFuture
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.callback.RangeCallback
import com.google.gson.Gson
import com.jet.wakau.R
import com.jetsynthesys.encryptor.JetEncryptor
import com.moengage.core.analytics.MoEAnalyticsHelper
import container.AppContainer
import app.database.DBManager
import `in`.weldalix.vi_tok.application.ContentCache
import `in`.weldalix.vi_tok.model.VideoPropertiesModel
import `in`.weldalix.vi_tok.model.apimodel.request.PostVideoRequest
import `in`.weldalix.vi_tok.model.dbmodel.DraftVideoBean
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import `in`.weldalix.vi_tok.roomDatabase.entity.CollectionDraftEntity
import org.json.JSONException
import org.json.JSONObject
import app.util.AppUtils
import app.util.Logger
import app.util.MultipartUploader
import app.util.StorageUtils

/**
 * Implements RangeCallback so the multipart uploader can report bytes sent back to this worker.
 * The inner UploadTask reads and writes the worker's fields directly. The state below is therefore
 * shared between the worker thread running doWork, the AsyncTask background thread, the main
 * thread running onPostExecute and the coroutines started by the draft methods.
 */
class PostVideoServiceWorkManager(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams), RangeCallback {
    /**
     * Every progress, success and failure notification is rebuilt from this one builder. It stays
     * null until createNotificationBuilder succeeds, and updateProgress creates it lazily if it is
     * still missing.
     */
    var builder: NotificationCompat.Builder? = null
        private set
    /**
     * Last notification built from builder; each state change rebuilds it and reposts it under
     * notificationId.
     */
    var notification: Notification? = null
    private var prefs: Prefs? = null
    /**
     * True when the input says the single video is posted again from an existing draft;
     * saveDraftLocally then keeps draftId and the original file paths instead of making new
     * copies.
     */
    private var isDraft = false
    /**
     * Three states matter here: null when the input has no draft_id, an empty string for a new
     * upload that has no draft yet, and any other value for an existing or already claimed draft.
     * claimDraftId and every draftId == "" check act only on the empty string, never on null.
     */
    var draftId: String? = null
    /**
     * Request for the single-video action, read from DBManager in doWork; it stays null in
     * collection mode, and failUpload returns at once while it is null.
     */
    private var toBeUploadVideo: PostVideoRequest? = null
    /**
     * Source label of the video being uploaded; uploadCollectionItem overwrites it for each
     * collection item, and it is written into drafts and analytics events.
     */
    private var videoSource: String? = null
    private var action: String? = null
    private var dbManager: DBManager? = null
    /**
     * Width, height and duration of the file most recently handed to callUGCUploadWS; the
     * analytics in onPostExecute read it and treat the duration as milliseconds.
     */
    private var videoProperties: VideoPropertiesModel? = null
    /**
     * Set only in collection mode. onPostExecute and the failure paths tell the collection case
     * from the single-video case by whether this list is non-null and non-empty.
     */
    private var postVideoRequests: MutableList<PostVideoRequest>? = null
    /**
     * True when the collection is posted from a stored draft. The draft loops then save nothing
     * new, and the completion handler deletes that draft after the notification is cleared.
     */
    var collection_is_draft = false
        private set
    /**
     * Copied from the input and passed on unchanged to the collection analytics and to the retry
     * broadcast in deleteRecords, together with collection_is_copy_details.
     */
    var collection_is_public = 0
        private set
    var collection_is_copy_details = 0
        private set
    /**
     * Zero-based position of the collection item being uploaded. It only moves forward, one step
     * per successful reply, and updateProgress reports it to the UI.
     */
    private var uploadingIndex = 0
    /**
     * Set once the first unposted collection item has been stored as a draft, so the draft loops
     * never save a second DraftVideoBean for the same worker.
     */
    var isDraftSaved = false
    private var uploadDone = false
    private var manager: NotificationManager? = null
    /**
     * Every notify and cancel in this worker uses this one id, so progress, success and failure
     * states replace each other in a single notification entry.
     */
    var notificationId = 123402
        private set

    /**
     * Dispatches on the action input: "postVideo" uploads the single stored request and
     * "postCollectionVideo" uploads the cached collection. Any other action, or none, just returns
     * success. The Result only shows whether starting the upload threw, since the upload itself
     * ends later in UploadTask.
     */
    override fun doWork(): Result {
        return try {
            // Must run first, because it creates prefs, manager and builder, which later steps
            // dereference with !!.
            ForegroundSetup()
            action = inputData.getString("action")
            isDraft = inputData.getBoolean(
                "isDraft",
                false
            )
            dbManager = DBManager.getInstance(applicationContext)
            if (action != null) {
                Logger.log(
                    "UploadWorkRequest",
                    "UploadWorkRequest"
                )
                // Matching here ignores case, while doInBackground, onPostExecute and
                // updateProgress compare action exactly.
                if (action?.equals(
                        "postVideo",
                        ignoreCase = true
                    ) == true
                ) {
                    // May be null when the caller passed no draft id.
                    draftId = inputData.getString("draft_id")
                    // The single upload works from the request DBManager returns; null means
                    // nothing is pending, and then only the notification is cancelled below.
                    toBeUploadVideo = dbManager!!.getPostVideoRequest()
                    var uploadingFile: String
                    var uploadingThumbnail: String
                    var description: String
                    var musicTitle: String
                    var locale: PostVideoRequest.LocaleBean
                    var userCode: String
                    var audioId: String
                    var audioType: String
                    var tagUsers: String
                    var category: String
                    var languageId: String
                    var collectionId: String
                    var userPostLanguageName: String
                    var allowDownload: Int
                    // The block ends with Unit, so uploadStarted is non-null whenever a request
                    // existed, whether or not the upload actually began; it is null only when
                    // toBeUploadVideo is null.
                    val uploadStarted = toBeUploadVideo?.let {
                        uploadingFile = it.contentFile
                        uploadingThumbnail = it.thumbnailFile
                        description = it.contentDescription
                        musicTitle = it.musicTitle
                        locale = it.locale
                        userCode = it.userCode
                        audioId = it.audioId
                        audioType = it.audioType
                        tagUsers = it.tagUsers
                        category = it.category
                        languageId = it.languageId
                        collectionId = it.collectionId
                        userPostLanguageName = it.languageName
                        allowDownload = it.isAllowDownload
                        videoSource = it.videoSource
                        // The upload starts only when the content file is on disk and a network is
                        // reported; otherwise the notification is cancelled and failUpload reports
                        // the failure at once.
                        if (File(uploadingFile).exists() && AppUtils.isNetworkAvailable(applicationContext)) {
                            try {
                                // readVideoProperties supplies the width and height sent with the
                                // request. If it throws, the notification is cancelled and no task
                                // is started, but the draft copy below is still made.
                                videoProperties = AppUtils.readVideoProperties(
                                    applicationContext,
                                    it.contentFile
                                )
                                Logger.log(
                                    "PostVideoServiceWorkManager",
                                    "video upload"
                                )
                                // Returns as soon as the AsyncTask is queued; the server's reply
                                // is handled in UploadTask.onPostExecute.
                                callUGCUploadWS(
                                    uploadingFile,
                                    uploadingThumbnail,
                                    description,
                                    musicTitle,
                                    userCode,
                                    locale,
                                    videoProperties!!.videoWidth,
                                    videoProperties!!.videoHeight,
                                    audioId,
                                    audioType,
                                    tagUsers,
                                    category,
                                    languageId,
                                    collectionId,
                                    userPostLanguageName,
                                    allowDownload
                                )
                            } catch (e: Exception) {
                                Logger.logException(
                                    "PostVideoServiceWorkManager",
                                    e
                                )
                                AppUtils.cancelNotification(
                                    manager,
                                    notificationId
                                )
                            }
                        } else {
                            AppUtils.cancelNotification(
                                manager,
                                notificationId
                            )
                            failUpload(
                                audioId,
                                audioType,
                                tagUsers
                            )
                        }
                        // Runs on every path where a request exists, even while the upload is
                        // still in flight, so a local draft copy is made whatever the outcome. For
                        // a new post it also replaces draftId with a fresh timestamp.
                        try {
                            saveDraftLocally(
                                audioId,
                                audioType,
                                tagUsers
                            )
                        } catch (e: Exception) {
                            Logger.logException(
                                "PostVideoServiceWorkManager",
                                e
                            )
                        }
                        Unit
                    }
                    if (uploadStarted == null) {
                        AppUtils.cancelNotification(
                            manager,
                            notificationId
                        )
                    }
                    // For a new post saveDraftLocally has already set draftId to a timestamp, so
                    // that id is stored as the pending upload; a successful reply in onPostExecute
                    // clears it again.
                    if (!draftId.isNullOrEmpty()) {
                        prefs!!.setPendingUploadId(draftId)
                    }
                } else if (action?.equals(
                        "postCollectionVideo",
                        ignoreCase = true
                    ) == true
                ) {
                    // is_collection defaults to true, so this branch runs unless the input sets it
                    // to false.
                    if (inputData.getBoolean(
                            "is_collection",
                            true
                        )
                    ) {
                        // The ArrayList constructor copies the cache's list, so later changes to
                        // the cache do not change which items this run uploads. The
                        // PostVideoRequest objects themselves are shared, so isPosted flags set
                        // later are visible through the cache as well.
                        postVideoRequests = ArrayList(ContentCache.getInstance().pendingContent)
                        collection_is_draft = inputData.getBoolean(
                            "collection_is_draft",
                            false
                        )
                        Logger.log(
                            "PostVideoServiceWorkManager",
                            "PostVideoResquestListCount:- " + postVideoRequests!!.size
                        )
                        if (postVideoRequests != null) {
                            draftId = inputData.getString("draft_id")
                            collection_is_public = inputData.getInt(
                                "collection_is_public",
                                0
                            )
                            collection_is_copy_details = inputData.getInt(
                                "collection_is_copy_details",
                                0
                            )
                            // Only a brand-new collection, with draft_id exactly empty and not
                            // posted from a draft, is stored as a draft before uploading;
                            // postCollectionRecords claims the timestamp id for it in a coroutine.
                            if (draftId == "" && !collection_is_draft) {
                                postCollectionRecords()
                            }
                            // updateProgress(0) shows the notification at zero before the first
                            // item, and uploadCollectionItem(0) starts the chain that
                            // onPostExecute continues item by item.
                            if (AppUtils.isNetworkAvailable(applicationContext)) {
                                updateProgress(0)
                                uploadCollectionItem(uploadingIndex)
                            } else {
                                // Without a network the whole collection goes to deleteRecords. It
                                // stores the collection as a draft if no draft id has been claimed
                                // yet, and asks the UI to offer a retry.
                                deleteRecords()
                                AppUtils.cancelNotification(
                                    manager,
                                    notificationId
                                )
                            }
                        } else {
                            AppUtils.cancelNotification(
                                manager,
                                notificationId
                            )
                            WorkManager.getInstance(applicationContext).cancelAllWorkByTag("postCollectionVideo")
                            return Result.success()
                        }
                        // draftId may still be empty here because postCollectionRecords claims the
                        // id inside a coroutine; an empty id is not stored as the pending upload.
                        if (!draftId.isNullOrEmpty()) {
                            prefs!!.setPendingUploadId(draftId)
                        }
                    }
                }
            }
            Logger.log(
                "PostVideoServiceWorkManager",
                "doWork method call"
            )
            Result.success()
        } catch (e: Exception) {
            // Any exception thrown before doWork returns ends here, including the one
            // ForegroundSetup throws when no notification could be built. For a collection the
            // remaining items are handed to deleteRecords, so they end up as a draft and the UI
            // offers a retry.
            if (action != null && action.equals(
                    "postCollectionVideo",
                    ignoreCase = true
                )
            ) {
                Logger.log(
                    "PostVideoServiceWorkManager",
                    "postCollectionVideoFails second in doWork Exception"
                )
                deleteRecords()
            }
            AppUtils.cancelNotification(manager, notificationId)
            Result.failure()
        }
    }

    /**
     * Creates prefs, the cached notification manager and the shared builder, and wraps the first
     * notification in a ForegroundInfo under notificationId. Failures inside the try are only
     * logged; the final !! then throws if no notification was built.
     */
    private fun ForegroundSetup(): ForegroundInfo {
        try {
            prefs = Prefs(applicationContext)
            manager = getNotificationManager()
            val newBuilder = createNotificationBuilder()
            builder = newBuilder
            if (newBuilder != null) {
                notification = newBuilder.build()
            }
            Logger.log(
                "PostVideoServiceWorkManager",
                "Foreground service start"
            )
        } catch (e: Exception) {
            Logger.logException(
                "PostVideoServiceWorkManager",
                e
            )
        }
        System.currentTimeMillis()
        return ForegroundInfo(notificationId, notification!!)
    }

    /**
     * From Android 8.0 on, a notification needs a channel, so the "PostVideo" channel is
     * registered before the builder is made with the same channel id. Registering a channel that
     * already exists is accepted by the platform, so repeated calls do no harm. Any exception is
     * logged and the method returns null.
     */
    @SuppressLint("RestrictedApi")
    fun createNotificationBuilder(): NotificationCompat.Builder? {
        var notificationBuilder: NotificationCompat.Builder? = null
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel("PostVideo", "PostVideo", NotificationManager.IMPORTANCE_DEFAULT)
                // Configure the notification channel.
                channel.enableLights(false)
                channel.enableVibration(true)
                channel.lightColor = R.color.colorPrimary
                // From Android 8.0 on, sound comes from the channel rather than from the builder
                // defaults, so this keeps the upload silent there.
                channel.setSound(null, null)
                channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                manager = getNotificationManager()
                manager!!.createNotificationChannel(channel)
            }
            // Builder setters overwrite earlier values, so the later setSmallIcon with the system
            // upload icon and the second PRIORITY_HIGH are the ones that take effect.
            // setOnlyAlertOnce keeps the frequent progress updates from alerting again.
            notificationBuilder = NotificationCompat.Builder(applicationContext, "PostVideo")
                .setContentTitle("Uploading Video")
                .setContentText("Uploading")
                .setSmallIcon(R.drawable.app_notification)
                .setColor(
                    ContextCompat.getColor(
                        applicationContext!!,
                        R.color.colorAccent
                    )
                )
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory("social")
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setVibrate(longArrayOf(0))
                .setAutoCancel(true)
                .setSmallIcon(android.R.drawable.stat_sys_upload)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
        } catch (e: Exception) {
            Logger.logException(
                "PostVideoServiceWorkManager",
                e
            )
        }
        return notificationBuilder
    }

    /**
     * Looks up the system NotificationManager on first use and keeps it in manager; the non-null
     * cast throws if getSystemService returns null.
     */
    fun getNotificationManager(): NotificationManager? {
        if (manager == null) manager =
            applicationContext!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        return manager
    }

    /**
     * Both the single upload and every collection item go through here. isUploading is raised
     * before execute so that failUpload, which checks it, sees a request in flight. It is lowered
     * again if starting the task throws, and in onPostExecute otherwise.
     */
    private fun callUGCUploadWS(
        video_url: String,
        thumb_url: String,
        description: String,
        music_title: String,
        userCode: String,
        locale: Any,
        videoWidth: Int,
        videoHeight: Int,
        audioId: String,
        audioType: String,
        tagUsers: String,
        category: String,
        language: String,
        collectionId: String,
        languageName: String,
        allowDownload: Int
    ) {
        try {
            isUploading = true
            // AsyncTask.execute runs tasks on the default serial executor, one at a time, with
            // onPostExecute delivered on the main thread.
            UploadTask(
                applicationContext!!,
                video_url,
                thumb_url,
                description,
                music_title,
                userCode,
                locale,
                videoWidth,
                videoHeight,
                audioId,
                audioType,
                tagUsers,
                category,
                language,
                collectionId,
                languageName,
                allowDownload
            ).execute()
        } catch (e: Exception) {
            if (Logger.enabled) Logger.logError(
                "PostVideoServiceWorkManager",
                "callUGCUploadWS",
                e
            )
            isUploading = false
            AppUtils.cancelNotification(
                manager,
                notificationId
            )
        }
    }

    /**
     * Builds and sends the request in doInBackground off the main thread and handles the server's
     * JSON reply in onPostExecute on the main thread. As an inner class it reads and changes the
     * worker's action, draftId, uploadingIndex, postVideoRequests and notification state.
     */
    inner class UploadTask(
        val context: Context,
        private val videoFilePath: String,
        private val thumbnailPath: String,
        private val description: String,
        private val title: String,
        private val userCode: String,
        private val local: Any,
        private val videoWidth: Int,
        private val videoHeight: Int,
        private val audioId: String,
        private val audioType: String,
        private val tagUsers: String,
        private val category: String,
        private val languageId: String,
        private val collectionId: String,
        private val userPostLanguageName: String,
        private val isAllowDownload: Int
    ) :
        AsyncTask<String, Void?, String?>() {
        /**
         * Filled once in doInBackground and read again by the analytics calls in onPostExecute.
         */
        private val descriptionBuilder: StringBuilder = StringBuilder()
        /**
         * Holds only the part before '#' of each comma-separated tag entry. It feeds analytics,
         * while the request itself sends tagUsers unchanged.
         */
        private val tagUserIds: StringBuilder = StringBuilder()
        /**
         * Computed when the task is constructed, on the thread that creates it, and sent to
         * analytics next to the duration taken from videoProperties.
         */
        private val videoLength: Int = AppUtils.getVideoLength(videoFilePath)

        override fun onPreExecute() {
            // Resets the notification and the broadcast to 0% before the bytes start flowing; in
            // collection mode this also announces the new uploadingIndex.
            updateProgress(0)
            Logger.log(
                "PostVideoServiceWorkManager",
                "onPreExecute"
            )
        }


        /**
         * Returns the raw response text, or null on any exception; onPostExecute treats null the
         * same as an empty body.
         */
        override fun doInBackground(vararg p0: String): String? {
            return try {
                val ocReq = JSONObject()
                Logger.log(
                    "PostVideoServiceWorkManager",
                    "doInBackGround"
                )
                descriptionBuilder.append(description)
                // Example: tagUsers "12#a,34#b" splits into "12#a" and "34#b", and the loop
                // appends "12" and then ",34", giving "12,34". An empty tagUsers splits into one
                // empty string, so tagUserIds stays empty.
                val categories = Regex(",").split(tagUsers, 0).toTypedArray()
                if (categories.isNotEmpty()) {
                    for (categoryId in categories) {
                        val category =
                            Regex("#").split(categoryId, 0).toTypedArray()
                        // The comma is added only once the builder already holds text, so no
                        // separator leads; an empty first id lets the next id go in without one.
                        if (TextUtils.isEmpty(tagUserIds.toString())) {
                            tagUserIds.append(category[0])
                        } else {
                            tagUserIds.append("," + category[0])
                        }
                    }
                }
                ocReq.put(
                    "userCode",
                    userCode
                )
                ocReq.put(
                    "contentDescription",
                    descriptionBuilder.toString()
                )
                ocReq.put(
                    "musicTitle",
                    title
                )
                ocReq.put(
                    "audioId",
                    audioId
                )
                ocReq.put(
                    "audioType",
                    audioType
                )
                ocReq.put(
                    "tagUsers",
                    tagUsers
                )
                ocReq.put(
                    "category",
                    category
                )
                ocReq.put(
                    "language",
                    languageId
                )
                ocReq.put(
                    "collectionId",
                    collectionId
                )
                ocReq.put(
                    "userName",
                    prefs!!.userPhone
                )
                // locale arrives typed as Any and is sent as a JSON string produced by Gson,
                // nested as text inside this object rather than as a sub-object.
                ocReq.put(
                    "locale",
                    Gson().toJson(local)
                )
                // Width and height go in as strings, while isAllowDownload goes in as a number.
                ocReq.put(
                    "videoWidth",
                    "" + videoWidth
                )
                ocReq.put(
                    "videoHeight",
                    "" + videoHeight
                )
                ocReq.put(
                    "isAllowDownload",
                    isAllowDownload
                )
                ocReq.put(
                    "deviceId",
                    AppUtils.getAndroidId(context)
                )
                // The plain JSON is not sent as it is: AppUtils turns it into a JSON text whose
                // param1, param2 and param3 become the form fields below. A missing key makes
                // getString throw JSONException, which ends in the catch and yields null.
                val reqData = AppUtils.getEncryptedMultipartRequest(
                    context,
                    ocReq,
                    JetEncryptor.getInstance()
                )
                val reqObject = JSONObject(reqData)
                val videoFileName = File(videoFilePath).name
                val thumbFileName = File(thumbnailPath).name

                // The base URL comes from the wakau.backend.url system property, with a built-in
                // default when it is unset. The bearer token is obtained from AppUtils with the
                // same encryptor instance.
                val multipart = MultipartUploader(
                    System.getProperty("wakau.backend.url", "https://api.video-upload.example/") + "api/content/contentUpload_1_3",
                    "UTF-8", AppUtils.getBearerToken(applicationContext, JetEncryptor.getInstance())
                )
                multipart.addField("param1", reqObject.getString("param1"))
                multipart.addField("param2", reqObject.getString("param2"))
                multipart.addField("param3", reqObject.getString("param3"))
                // Passing the worker as RangeCallback lets the uploader report progress for the
                // video part to onRangeChanged; the thumbnail part is added without a callback.
                multipart.addFile(
                    "contentFile",
                    File(videoFilePath),
                    videoFileName,
                    this@PostVideoServiceWorkManager
                )
                multipart.addFile("thumbnailFile", File(thumbnailPath), thumbFileName)

                // finish sends the request and returns the response body, which becomes the
                // argument of onPostExecute.
                val response = multipart.finish()
                Logger.log(
                    "PostVideoServiceWorkManager",
                    "Multipart Response: $response"
                )
                response

            } catch (e: Exception) {
                // On failure the notification is removed. In collection mode the remaining items
                // go to deleteRecords right here, and onPostExecute then receives null.
                Logger.log("PostVideoServiceWorkManager", "onFailure: $e")
                AppUtils.cancelNotification(manager, notificationId)
                if ((action != null)) {
                    if (action == "postCollectionVideo") {
                        deleteRecords()
                        Logger.log(
                            "PostVideoServiceWorkManager",
                            "postCollectionVideoFails six in AsyncTask exception"
                        )
                    }
                }
                null
            }
        }

        /**
         * Runs on the main thread after each request. The reply is expected as JSON with "status",
         * and on failure an optional "code" and "message"; a reply without "status" is dropped
         * without notice. Success either advances the collection or finishes the single post. Any
         * other status is reported to analytics and, when draftId is empty, handed to
         * deleteRecords or failUpload.
         */
        override fun onPostExecute(result: String?) {
            Logger.log(
                "PostVideoServiceWorkManager",
                "onPostExecute result: $result"
            )
            // Cleared before anything else so that failUpload, called further down, sees no upload
            // in flight.
            isUploading = false
            try {
                var musicTitle = ""
                if (TextUtils.isEmpty(result)) {
                    setUploadFlag(false)
                    // Failure handling applies only when draftId is exactly empty; with a
                    // non-empty id a draft already exists and the method just returns.
                    if (draftId!! == "") {
                        if (postVideoRequests != null && postVideoRequests!!.size > 0) {
                            deleteRecords()
                            return
                        }
                        failUpload(audioId, audioType, tagUsers)
                    }
                    return
                }
                val dataJson = JSONObject(result)
                // A reply without status leaves the notification and the drafts as they are.
                if (!dataJson.has("status")) {
                    return
                }
                if (dataJson.getString("status").equals(
                        "success",
                        ignoreCase = true
                    )
                ) {
                    // Only the single-video action marks the upload done and clears the pending
                    // upload id at this point; a collection clears it after its last item.
                    action?.let {
                        if (it == "postVideo") {
                            setUploadFlag(true)
                            prefs!!.setPendingUploadId("")
                        }
                    }
                    // Collection mode: each successful item is recorded and then the next one is
                    // started, so items upload strictly in order. The completion branch runs only
                    // for the item at size - 1.
                    if (postVideoRequests != null && postVideoRequests!!.isNotEmpty()) {
                        updateProgress(99)
                        // Runs for every successful item, the last one included. Example: with
                        // three items, the replies for indexes 0 and 1 mark the item posted and
                        // advance the index, and the reply for index 2 falls through to the
                        // completion code.
                        postRecordsToDb(postVideoRequests!![uploadingIndex])
                        if (uploadingIndex < postVideoRequests!!.size - 1) {
                            // Marking the item posted leaves it out of the unposted items that
                            // deleteRecords stores as a draft if a later item fails.
                            postVideoRequests!![uploadingIndex].isPosted = true
                            uploadingIndex += 1
                            uploadCollectionItem(uploadingIndex)
                            return
                        }
                        // Last item of the collection has been posted
                        try {
                            // Analytics get the first item's name as the collection name, together
                            // with uploadingIndex, which is the last zero-based index at this
                            // point: three items are reported as 2.
                            val collectionName =
                                if (!TextUtils.isEmpty(postVideoRequests!![0].collectionName)) postVideoRequests!![0].collectionName else ""
                            CollectionEvents.trackPostCollection(
                                context,
                                prefs!!.deviceId,
                                videoSource,
                                "",
                                "Success",
                                uploadingIndex,
                                collectionName,
                                collection_is_public,
                                collection_is_copy_details
                            )
                        } catch (e: Exception) {
                            Logger.logException("PostVideoServiceWorkManager", e)
                        }
                        try {
                            // cancelAllWork stops all work the app has enqueued with WorkManager,
                            // not only this worker's own entry.
                            WorkManager.getInstance(applicationContext).cancelAllWork()
                            // Clears the pending id and removes the draft with this id, which is
                            // either the id from the input or a timestamp set by claimDraftId.
                            if (draftId != null) {
                                prefs!!.setPendingUploadId("")
                                dbManager!!.deleteDraftVideoById(draftId)
                            }
                        } catch (e: Exception) {
                            Logger.logException("PostVideoServiceWorkManager", e)
                        }
                        AppUtils.showToast(
                            applicationContext,
                            applicationContext!!.getString(R.string.collection_posted_successfully)
                        )
                        // This status broadcast goes through Context.sendBroadcast, while
                        // video_drafted, video_upload_error and the retry event use
                        // LocalBroadcastManager, so receivers must register with the matching
                        // mechanism.
                        val intent = Intent("show_Progress")
                        intent.action = "show_Progress"
                        intent.putExtra("status", "success")
                        applicationContext?.sendBroadcast(intent)
                        builder!!.setProgress(100, 100, false)
                        builder!!.setContentText(applicationContext?.getString(R.string.collection_posted_successfully))
                        builder!!.setAutoCancel(true)
                        builder!!.setOngoing(false)
                        builder!!.setSmallIcon(android.R.drawable.stat_sys_upload_done)
                        notification = builder!!.build()
                        notification!!.flags = 20
                        getNotificationManager()!!.notify(notificationId, notification)
                        // Handler() binds to the looper of the calling thread, here the main
                        // thread running onPostExecute. After 500 ms the notification is removed,
                        // and a collection posted from a draft has that draft deleted on the IO
                        // dispatcher.
                        Handler().postDelayed({
                            AppUtils.cancelNotification(getNotificationManager(), notificationId)
                            if (collection_is_draft) {
                                // A local copy is needed because draftId is a mutable property,
                                // which Kotlin cannot smart-cast to non-null inside the lambda;
                                // the coroutine then works with the value read here.
                                val currentDraftId = draftId
                                if (currentDraftId != null) {
                                    CoroutineScope(Dispatchers.IO).launch {
                                        dbManager!!.deleteDraftVideoById(currentDraftId)
                                        CoroutineScope(Dispatchers.IO).launch {
                                            PostVideoServiceWorkManagerDeleteRecords(currentDraftId)
                                        }
                                        val draftedIntent = Intent("video_drafted")
                                        draftedIntent.action = "video_drafted"
                                        LocalBroadcastManager.getInstance(applicationContext!!).sendBroadcast(draftedIntent)
                                    }
                                }
                            }
                        }, 500L)
                        return
                    }
                    // Single-video success from here on: the toast first, then cleanup and
                    // notification only when a request was loaded.
                    AppUtils.showToast(
                        applicationContext,
                        applicationContext!!.getString(R.string.video_posted_successfully)
                    )
                    if (toBeUploadVideo != null) {
                        val intent = Intent("show_Progress")
                        intent.action = "show_Progress"
                        intent.putExtra("status", "success")
                        applicationContext?.sendBroadcast(intent)
                        // Cleanup depends on the request: one with a draftVideoUrl has that draft
                        // and its files removed, a gallery video has its draft entry removed, and
                        // both clear the stored post requests.
                        if (!TextUtils.isEmpty(toBeUploadVideo!!.draftVideoUrl)) {
                            dbManager!!.deleteDraftVideoWithFiles(
                                toBeUploadVideo!!.draftVideoUrl,
                                toBeUploadVideo!!.contentFile,
                                toBeUploadVideo!!.thumbnailFile
                            )
                            dbManager!!.deletePostVideos()
                        } else if (toBeUploadVideo!!.videoSource.equals("Gallery", ignoreCase = true)) {
                            dbManager!!.deleteDraftVideo(
                                toBeUploadVideo!!.contentFile,
                                toBeUploadVideo!!.thumbnailFile
                            )
                            dbManager!!.deletePostVideos()
                        }
                        if (draftId != null) {
                            dbManager!!.deleteDraftVideoById(draftId)
                        }
                        AppUtils.onVideoPosted(applicationContext)
                        val draftedIntent = Intent("video_drafted")
                        draftedIntent.action = "video_drafted"
                        LocalBroadcastManager.getInstance(applicationContext!!).sendBroadcast(draftedIntent)
                        builder!!.setProgress(100, 100, false)
                        builder!!.setContentText(applicationContext?.getString(R.string.video_upload_done))
                        builder!!.setAutoCancel(true)
                        builder!!.setOngoing(false)
                        builder!!.setSmallIcon(android.R.drawable.stat_sys_upload_done)
                        notification = builder!!.build()
                        notification!!.flags = 20
                        getNotificationManager()!!.notify(notificationId, notification)
                        Handler().postDelayed({
                            AppUtils.cancelNotification(getNotificationManager(), notificationId)
                        }, 500L)
                        dbManager!!.deleteDraftVideo(
                            toBeUploadVideo!!.contentFile,
                            toBeUploadVideo!!.thumbnailFile
                        )
                    }
                    // Analytics run in their own try, so an exception there, such as a null
                    // videoSource reaching !!, is only logged and does not undo the cleanup above.
                    try {
                        if (!TextUtils.isEmpty(toBeUploadVideo!!.musicTitle)) {
                            musicTitle = toBeUploadVideo!!.musicTitle
                        }
                        // The raw duration string carries the stored value, while trackPostVideo
                        // gets it converted from milliseconds to whole seconds: 15300 becomes
                        // "15300" here and "15" below.
                        val duration = "" + videoProperties!!.videoDuration
                        AppUtils.sendAnalyticsEvent(
                            applicationContext, "Interaction", "Success", "Video posted successfully", "",
                            "SCR_Post", "post_video", "", "", "", musicTitle, duration,
                            toBeUploadVideo!!.contentDescription, "", "", "", "131"
                        )
                        MoEAnalyticsHelper.setUserAttribute(
                            applicationContext,
                            "Latest content upload date",
                            AppUtils.getDateTime(System.currentTimeMillis(), "dd/MM/yyyy")
                        )
                        MoEAnalyticsHelper.setUserAttribute(
                            applicationContext,
                            "Latest Content Description",
                            toBeUploadVideo!!.contentDescription
                        )
                        VideoPostAnalytics.trackPostVideo(
                            applicationContext!!,
                            prefs!!.deviceId,
                            "SCR_Post",
                            TimeUnit.MILLISECONDS.toSeconds(videoProperties!!.videoDuration).toString(),
                            videoLength.toString(),
                            descriptionBuilder.toString(),
                            tagUserIds.toString(),
                            category,
                            userPostLanguageName,
                            videoSource!!,
                            "", "Success", "", "", "", "", "", "", ""
                        )
                    } catch (e: Exception) {
                        Logger.log("PostVideoServiceWorkManager", "PostVideo")
                    }
                    return
                }
                // A "code" of 404 is reported as "User blocked" for a single video and as a
                // collection failure otherwise, and only this case broadcasts video_upload_error
                // and the error status. Any other code is reported with the server's message, or
                // "Server Error" when there is none.
                if (dataJson.has("code")) {
                    val serverError = "Server Error"
                    if (dataJson.getString("code")
                            .equals("404", ignoreCase = true)
                    ) {
                        if (postVideoRequests != null && postVideoRequests!!.size > 0) {
                            try {
                                val collectionName =
                                    if (!TextUtils.isEmpty(postVideoRequests!![0].collectionName)) postVideoRequests!![0].collectionName else ""
                                CollectionEvents.trackPostCollection(
                                    context,
                                    prefs!!.deviceId,
                                    videoSource,
                                    if (dataJson.has("message")) dataJson.getString("message") else serverError,
                                    "Failure",
                                    uploadingIndex,
                                    collectionName,
                                    collection_is_public,
                                    collection_is_copy_details
                                )
                            } catch (e: Exception) {
                                Logger.logException("PostVideoServiceWorkManager", e)
                            }
                        } else {
                            try {
                                val blockedMusicTitle =
                                    if (!TextUtils.isEmpty(toBeUploadVideo!!.musicTitle)) toBeUploadVideo!!.musicTitle else ""
                                val duration = "" + videoProperties!!.videoDuration
                                AppUtils.sendAnalyticsEvent(
                                    applicationContext, "Interaction", "Failure", "User blocked", "",
                                    "SCR_Post", "post_video", "", "", "", blockedMusicTitle, duration,
                                    toBeUploadVideo!!.contentDescription, "", "", "", "131"
                                )
                                VideoPostAnalytics.trackPostVideo(
                                    applicationContext!!,
                                    prefs!!.deviceId,
                                    "SCR_Post",
                                    TimeUnit.MILLISECONDS.toSeconds(videoProperties!!.videoDuration).toString(),
                                    videoLength.toString(),
                                    descriptionBuilder.toString(),
                                    tagUserIds.toString(),
                                    category,
                                    userPostLanguageName,
                                    videoSource!!,
                                    "User blocked", "Failure", "", "", "", "", "", "", ""
                                )
                            } catch (e: Exception) {
                                Logger.log("PostVideoServiceWorkManager", "PostVideo")
                            }
                        }
                        val intent = Intent("video_upload_error")
                        intent.action = "video_upload_error"
                        intent.putExtra(
                            "video_upload_error",
                            true
                        )
                        LocalBroadcastManager.getInstance(applicationContext!!).sendBroadcast(intent)
                        val progressIntent = Intent("show_Progress")
                        progressIntent.action = "show_Progress"
                        progressIntent.putExtra("status", "error")
                        applicationContext?.sendBroadcast(progressIntent)
                    } else {
                        try {
                            if (postVideoRequests != null && postVideoRequests!!.size > 0) {
                                try {
                                    val collectionName =
                                        if (!TextUtils.isEmpty(postVideoRequests!![0].collectionName)) postVideoRequests!![0].collectionName else ""
                                    CollectionEvents.trackPostCollection(
                                        context,
                                        prefs!!.deviceId,
                                        videoSource,
                                        if (dataJson.has("message")) dataJson.getString("message") else serverError,
                                        "Failure",
                                        uploadingIndex,
                                        collectionName,
                                        collection_is_public,
                                        collection_is_copy_details
                                    )
                                } catch (e: Exception) {
                                    Logger.logException("PostVideoServiceWorkManager", e)
                                }
                            } else {
                                val message =
                                    if (dataJson.has("message")) dataJson.getString("message") else "Server Error"
                                val errorMusicTitle =
                                    if (!TextUtils.isEmpty(toBeUploadVideo!!.musicTitle)) toBeUploadVideo!!.musicTitle else ""
                                val duration = "" + videoProperties!!.videoDuration
                                AppUtils.sendAnalyticsEvent(
                                    applicationContext, "Interaction", "Failure", message, "",
                                    "SCR_Post", "post_video", "", "", "", errorMusicTitle, duration,
                                    toBeUploadVideo!!.contentDescription, "", "", "", "131"
                                )
                                VideoPostAnalytics.trackPostVideo(
                                    applicationContext!!,
                                    prefs!!.deviceId,
                                    "SCR_Post",
                                    TimeUnit.MILLISECONDS.toSeconds(videoProperties!!.videoDuration).toString(),
                                    videoLength.toString(),
                                    descriptionBuilder.toString(),
                                    tagUserIds.toString(),
                                    category,
                                    userPostLanguageName,
                                    videoSource!!,
                                    if (dataJson.has("message")) dataJson.getString("message") else serverError,
                                    "Failure", "", "", "", "", "", "", ""
                                )
                            }
                        } catch (e: Exception) {
                            Logger.log("PostVideoServiceWorkManager", "PostVideo")
                        }
                    }
                }
                // Every non-success reply, with or without a code, ends here; failure handling
                // again runs only when draftId is exactly empty.
                if (draftId == "") {
                    if (postVideoRequests != null && postVideoRequests!!.size > 0) {
                        deleteRecords()
                        return
                    }
                    failUpload(audioId, audioType, tagUsers)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: Exception) {
                // failures after the upload are ignored
            }
        }

        override fun onProgressUpdate(vararg values: Void?) {
            super.onProgressUpdate(*values)
            Logger.log(
                "PostVideoServiceWorkManager",
                "onProgressUpdate: $values"
            )
        }

    }

    /**
     * Called by the multipart uploader while the video part is written. The percentage is capped
     * at 99, leaving 100 to the result notifications. Example: 4,500,000 of 6,000,000 bytes gives
     * 0.75 * 100 = 75. A totalSize of 0 yields NaN or Infinity, which toInt turns into 0 or
     * Int.MAX_VALUE, and the cap turns the latter into 99.
     */
    override fun onRangeChanged(
        totalFilesRead: Long,
        totalSize: Long
    ) {
        val uploadedPercentage = (totalFilesRead.toFloat() / totalSize * 100).toInt()
        try {
            if (uploadedPercentage >= 99) {
                updateProgress(99)
            } else {
                updateProgress(uploadedPercentage)
            }
        } catch (e: Exception) {
            Logger.logException(
                "PostVideoServiceWorkManager",
                e
            )
        }
    }


    /**
     * Sets the notification text to "N%" and broadcasts show_Progress with uploadType set to
     * action. In collection mode it adds the zero-based uploadingContentNo and
     * totalUploadingContentNo, for example 1 and 3 while the second of three items uploads.
     */
    private fun updateProgress(progress: Int) {
        try {
            if (builder != null) {
                builder!!.setProgress(
                    100,
                    progress,
                    false
                )
                builder!!.setContentText(
                    "$progress%"
                )
                notification = builder!!.build()
                manager = getNotificationManager()
                manager!!.notify(
                    notificationId,
                    notification
                )
                val intent = Intent("show_Progress")
                intent.action = "show_Progress"
                intent.putExtra(
                    "uploadType",
                    action
                )
                if (action == "postCollectionVideo") {
                    intent.putExtra(
                        "uploadingContentNo",
                        uploadingIndex
                    )
                    intent.putExtra(
                        "totalUploadingContentNo",
                        postVideoRequests!!.size
                    )
                }
                intent.putExtra(
                    "show_Progress",
                    progress
                )
                intent.putExtra(
                    "status",
                    "progress"
                )
                applicationContext?.sendBroadcast(intent)
            } else {
                // When there is no builder yet, this call only creates one; its progress value is
                // neither shown nor broadcast.
                builder = createNotificationBuilder()
                notification = builder!!.build()
            }
        } catch (e: Exception) {
            Logger.logException(
                "PostVideoServiceWorkManager",
                e
            )
        }
    }


    /**
     * Uploads the item at the given index, which callers pass as uploadingIndex. If the upload
     * can't start because the index is past the end, there is no network, the file is missing or
     * an exception is thrown, the call goes to deleteRecords, so the rest of the collection
     * becomes a draft and the UI offers a retry. An exception from readVideoProperties or
     * callUGCUploadWS only cancels the notification.
     */
    private fun uploadCollectionItem(uploadingIndex: Int) {
        try {
            if (postVideoRequests != null && uploadingIndex < postVideoRequests!!.size && AppUtils.isNetworkAvailable(
                    applicationContext
                )
            ) {
                val videoFile = postVideoRequests!![uploadingIndex].contentFile
                val thumbFile = postVideoRequests!![uploadingIndex].thumbnailFile
                // Null or empty descriptions and tags are replaced with "" before they go into the
                // request.
                val description =
                    if (!TextUtils.isEmpty(postVideoRequests!![uploadingIndex].contentDescription)) postVideoRequests!![uploadingIndex].contentDescription else ""
                val musicTitle = postVideoRequests!![uploadingIndex].musicTitle
                val locale = postVideoRequests!![uploadingIndex].locale
                val userCode = postVideoRequests!![uploadingIndex].userCode
                val audioId = postVideoRequests!![uploadingIndex].audioId
                val audioType = postVideoRequests!![uploadingIndex].audioType
                val tagUsers =
                    if (!TextUtils.isEmpty(postVideoRequests!![uploadingIndex].tagUsers)) postVideoRequests!![uploadingIndex].tagUsers else ""
                val category = postVideoRequests!![uploadingIndex].category
                val languageId = postVideoRequests!![uploadingIndex].languageId
                val collectionId = postVideoRequests!![uploadingIndex].collectionId
                val userPostLanguageName = postVideoRequests!![uploadingIndex].languageName
                val allowDownload = postVideoRequests!![uploadingIndex].isAllowDownload
                // videoSource is switched to this item's source before the upload, so drafts and
                // analytics made afterwards use it.
                videoSource = postVideoRequests!![uploadingIndex].videoSource
                if (File(videoFile).exists() && AppUtils.isNetworkAvailable(applicationContext)) {
                    try {
                        videoProperties =
                            AppUtils.readVideoProperties(
                                applicationContext,
                                videoFile
                            )
                        callUGCUploadWS(
                            videoFile,
                            thumbFile,
                            description,
                            musicTitle,
                            userCode,
                            locale,
                            videoProperties!!.videoWidth,
                            videoProperties!!.videoHeight,
                            audioId,
                            audioType,
                            tagUsers,
                            category,
                            languageId,
                            collectionId,
                            userPostLanguageName,
                            allowDownload
                        )
                    } catch (e: Exception) {
                        Logger.logException(
                            "PostVideoServiceWorkManager",
                            e
                        )
                        isUploading = false
                        AppUtils.cancelNotification(
                            manager,
                            notificationId
                        )
                    }
                } else {
                    deleteRecords()
                    isUploading = false
                    AppUtils.cancelNotification(
                        manager,
                        notificationId
                    )
                }
            } else {
                deleteRecords()
                isUploading = false
                AppUtils.cancelNotification(
                    manager,
                    notificationId
                )
            }
        } catch (e: Exception) {
            deleteRecords()
            isUploading = false
            AppUtils.cancelNotification(
                manager,
                notificationId
            )
        }
    }

    /**
     * When WorkManager stops the worker, the notification is cancelled at once and again after 500
     * ms, which also removes a notification posted in between.
     */
    override fun onStopped() {
        Logger.log("PostVideoServiceWorkManager", "PostVideoServiceManagerCall")
        AppUtils.cancelNotification(getNotificationManager(), notificationId)
        val handler = Handler()
        handler.postDelayed({
            AppUtils.cancelNotification(getNotificationManager(), notificationId)
        }, 500L)
        super.onStopped()
    }

    override fun setProgressAsync(data: Data): ListenableFuture<Void> {
        return super.setProgressAsync(data)
    }

    /**
     * Removes the stored draft for the current draft id, or the pending upload entry
     * when no stored draft is found.
     */
    fun postRecordsToDb(postVideoRequest: PostVideoRequest) {
        // Runs on the IO dispatcher, so the caller continues before the deletion finishes. Only
        // the first row returned for the draft id is deleted, so each call removes one row: three
        // successful items mean three calls. When the repository returns null, the single-video
        // request's paths are used instead, and nothing happens while draftId is null.
        CoroutineScope(Dispatchers.IO).launch {
            val currentDraftId = draftId
            if (currentDraftId != null) {
                val existingList =
                    AppContainer.get(applicationContext)!!.repositories.draftRepository.getByDraftId(currentDraftId)
                if (existingList != null) {
                    try {
                        Logger.log(
                            "PostVideoServiceWorkManager",
                            "${existingList.size} records DraftId $draftId"
                        )
                        if (existingList.size >= 1) {
                            AppContainer.get(applicationContext)!!.repositories.draftRepository
                                .deleteById(existingList[0].id)
                        }
                    } catch (e: Exception) {
                        Logger.logException(
                            "PostVideoServiceWorkManager",
                            e
                        )
                    }
                } else {
                    dbManager!!.deleteDraftVideo(
                        toBeUploadVideo!!.contentFile,
                        toBeUploadVideo!!.thumbnailFile
                    )
                    dbManager!!.deletePostVideos()
                }
            }
        }
    }

    /**
     * Stores the single video as a local draft. A new post gets a timestamp draftId and copies of
     * the video and thumbnail in the draft directory. A draft posted again keeps its id and paths,
     * so the existence checks skip the copies. deleteDraftVideo is then called with the source
     * paths.
     */
    private fun saveDraftLocally(
        audioId: String,
        audioType: String,
        tagUsers: String
    ) {
        try {
            draftId = if (isDraft) {
                draftId
            } else {
                System.currentTimeMillis().toString()
            }
            val sourceDir = StorageUtils.getDraftVideosDir(applicationContext)
            // Video and thumbnail names each call currentTimeMillis separately; when both calls
            // fall in the same millisecond they share a base name, and the extensions keep them
            // apart.
            val videoPath = if (!isDraft) {
                (sourceDir.path + File.separator + System.currentTimeMillis() + ".mp4")
            } else {
                toBeUploadVideo!!.contentFile
            }
            val thumbUrl = if (!isDraft) {
                (sourceDir.path + File.separator + System.currentTimeMillis() + ".jpg")
            } else {
                toBeUploadVideo!!.thumbnailFile
            }
            val draftVideos = DraftVideoBean()
            draftVideos.videoUrl = videoPath
            draftVideos.description = toBeUploadVideo!!.contentDescription
            draftVideos.musicTitle = toBeUploadVideo!!.musicTitle
            draftVideos.contentSource = videoSource
            draftVideos.thumbUrl = thumbUrl
            // Null or empty audio and tag values are stored as "".
            draftVideos.audioId = if (TextUtils.isEmpty(audioId)) "" else audioId
            draftVideos.audioType = if (TextUtils.isEmpty(audioType)) "" else audioType
            draftVideos.tagUsers = if (TextUtils.isEmpty(tagUsers)) "" else tagUsers
            // The draft's userCode is filled with the device id from prefs, not with the request's
            // userCode.
            draftVideos.userCode = prefs!!.deviceId
            draftVideos.draftId = draftId
            draftVideos.isCollectionDraft = 0
            try {
                val videoFile = File(videoPath)
                // Copying only when the target is missing skips the copy for a draft posted again,
                // since its source and target are the same path.
                if (!videoFile.exists()) AppUtils.copyFile(
                    File(toBeUploadVideo!!.contentFile),
                    videoFile
                )
                val thumbFile = File(thumbUrl)
                if (!thumbFile.exists()) AppUtils.copyFile(
                    File(toBeUploadVideo!!.thumbnailFile),
                    thumbFile
                )
                // An IOException from either copy skips both the save and the delete, so the
                // record is written only after both copies succeed or are skipped.
                dbManager!!.saveDraftVideo(draftVideos)
                dbManager!!.deleteDraftVideo(
                    toBeUploadVideo!!.contentFile,
                    toBeUploadVideo!!.thumbnailFile
                )
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            Logger.logException(
                "PostVideoServiceWorkManager",
                e
            )
        }
    }

    /**
     * Reports a failed single-video upload. It returns at once when toBeUploadVideo is null,
     * skipping both blocks below.
     */
    private fun failUpload(
        audioId: String?,
        audioType: String?,
        tagUsers: String?
    ) {
        try {
            if (toBeUploadVideo == null) return
            // The failed state is posted and then the same id is cancelled, so the entry is
            // removed right afterwards.
            if (builder != null) {
                builder!!.setProgress(
                    100,
                    100,
                    false
                )
                builder!!.setContentText(
                    applicationContext?.getString(R.string.video_upload_fail)
                )
                builder!!.setAutoCancel(true)
                builder!!.setOngoing(false)
                builder!!.setSmallIcon(android.R.drawable.stat_sys_upload)
                notification = builder!!.build()
                getNotificationManager()!!.notify(
                    notificationId,
                    notification
                )
                AppUtils.cancelNotification(
                    getNotificationManager(),
                    notificationId
                )
            }
        } catch (e: Exception) {
            Logger.logException(
                "PostVideoServiceWorkManager",
                e
            )
        }
        try {
            // The drafted broadcast and the failure toast go out only when no upload is in flight
            // and draftId is exactly empty; a request running from another call or an id already
            // assigned keeps them back.
            if (!isUploading && draftId == "") {
                val intent = Intent("video_drafted")
                intent.action =
                    "video_drafted" //any name, but same as mentioned in the BroadcastReceiver's Intent filter
                LocalBroadcastManager.getInstance(applicationContext!!).sendBroadcast(intent)
                AppUtils.showToast(
                    applicationContext,
                    applicationContext!!.getString(R.string.upload_fail)
                )
            }
        } catch (e: Exception) {
            Logger.logException(
                "PostVideoServiceWorkManager",
                e
            )
        }
    }

    /**
     * Stores the not yet posted items of a new collection as a collection draft.
     */
    private fun postCollectionRecords() {
        // Works in a Default-dispatcher coroutine, so doWork continues to the upload without
        // waiting. claimDraftId checks and sets the id in one step, so of this method and
        // deleteRecords only the first to claim saves a draft. Only the first unposted item
        // becomes a DraftVideoBean; deleteDraftVideo is then called for every unposted item with
        // its source paths.
        try {
            CoroutineScope(Dispatchers.Default).launch {
                try {
                    val sourcePath = StorageUtils.getCollectionDraftVideosDir(applicationContext)
                    if (!collection_is_draft && claimDraftId()) {
                        for (postVideoRequest in postVideoRequests!!) {
                            if (!postVideoRequest.isPosted) {
                                if (!isDraftSaved) {
                                    // Copies go to the collection draft directory under timestamp
                                    // names; a failed copy is ignored by the empty catch.
                                    val videoPath =
                                        sourcePath.path + File.separator + System.currentTimeMillis() + ".mp4"
                                    val thumbPath =
                                        sourcePath.path + File.separator + System.currentTimeMillis() + ".jpg"
                                    try {
                                        val videoFile = File(videoPath)
                                        if (!videoFile.exists()) AppUtils.copyFile(
                                            File(postVideoRequest.contentFile),
                                            videoFile
                                        )
                                        val thumbFile = File(thumbPath)
                                        if (!thumbFile.exists()) AppUtils.copyFile(
                                            File(postVideoRequest.thumbnailFile),
                                            thumbFile
                                        )
                                    } catch (e: Exception) {
                                    }
                                    val draftVideo = DraftVideoBean()
                                    draftVideo.description = postVideoRequest.contentDescription
                                    draftVideo.musicTitle = postVideoRequest.musicTitle
                                    draftVideo.contentSource = videoSource
                                    draftVideo.audioId = postVideoRequest.audioId
                                    draftVideo.audioType = postVideoRequest.audioType
                                    draftVideo.tagUsers = postVideoRequest.tagUsers
                                    draftVideo.userCode = prefs!!.deviceId
                                    draftVideo.collectionId = postVideoRequest.collectionId
                                    draftVideo.collectionName = postVideoRequest.collectionName
                                    draftVideo.draftId = draftId
                                    draftVideo.isCollectionDraft = 1
                                    // Falls back to the source path when the copy is missing, so
                                    // the draft still points at a file after a failed copy.
                                    draftVideo.thumbUrl =
                                        if (File(thumbPath).exists()) thumbPath else postVideoRequest.thumbnailFile
                                    draftVideo.videoUrl =
                                        if (File(videoPath).exists()) videoPath else postVideoRequest.contentFile
                                    dbManager!!.saveDraftVideo(draftVideo)
                                    isDraftSaved = true
                                }
                                // Each deletion is awaited before the loop moves on, so the items
                                // are handled one after another.
                                CoroutineScope(Dispatchers.IO).async {
                                    dbManager!!.deleteDraftVideo(
                                        postVideoRequest.contentFile,
                                        postVideoRequest.thumbnailFile
                                    )
                                }.await()
                                continue
                            }
                            if (collection_is_draft) {
                                CoroutineScope(Dispatchers.IO).async { postRecordsToDb(postVideoRequest) }.await()
                            }
                        }
                    }
                } catch (e: Exception) {
                    Logger.logException("PostVideoServiceWorkManager", e)
                }
            }
        } catch (e: Exception) {
            Logger.logException("PostVideoServiceWorkManager", e)
        }
    }

    /**
     * Stores the not yet posted items of the collection as a draft and asks the UI
     * to offer retrying or keeping the draft.
     */
    private fun deleteRecords() {
        // Follows the same draft steps as postCollectionRecords, then always sends the retry
        // broadcast, even when nothing was saved because the id was already claimed or the
        // collection came from a draft. draftId must be non-null by then, since it is passed with
        // !!.
        try {
            CoroutineScope(Dispatchers.Default).launch {
                try {
                    val sourcePath = StorageUtils.getCollectionDraftVideosDir(applicationContext)
                    if (!collection_is_draft && claimDraftId()) {
                        for (postVideoRequest in postVideoRequests!!) {
                            if (!postVideoRequest.isPosted) {
                                if (!isDraftSaved) {
                                    val videoPath =
                                        sourcePath.path + File.separator + System.currentTimeMillis() + ".mp4"
                                    val thumbPath =
                                        sourcePath.path + File.separator + System.currentTimeMillis() + ".jpg"
                                    try {
                                        val videoFile = File(videoPath)
                                        if (!videoFile.exists()) AppUtils.copyFile(
                                            File(postVideoRequest.contentFile),
                                            videoFile
                                        )
                                        val thumbFile = File(thumbPath)
                                        if (!thumbFile.exists()) AppUtils.copyFile(
                                            File(postVideoRequest.thumbnailFile),
                                            thumbFile
                                        )
                                    } catch (e: Exception) {
                                    }
                                    val draftVideo = DraftVideoBean()
                                    draftVideo.description = postVideoRequest.contentDescription
                                    draftVideo.musicTitle = postVideoRequest.musicTitle
                                    draftVideo.contentSource = videoSource
                                    draftVideo.audioId = postVideoRequest.audioId
                                    draftVideo.audioType = postVideoRequest.audioType
                                    draftVideo.tagUsers = postVideoRequest.tagUsers
                                    draftVideo.userCode = prefs!!.deviceId
                                    draftVideo.collectionId = postVideoRequest.collectionId
                                    draftVideo.collectionName = postVideoRequest.collectionName
                                    draftVideo.draftId = draftId
                                    draftVideo.isCollectionDraft = 1
                                    draftVideo.thumbUrl =
                                        if (File(thumbPath).exists()) thumbPath else postVideoRequest.thumbnailFile
                                    draftVideo.videoUrl =
                                        if (File(videoPath).exists()) videoPath else postVideoRequest.contentFile
                                    dbManager!!.saveDraftVideo(draftVideo)
                                    isDraftSaved = true
                                }
                                CoroutineScope(Dispatchers.IO).async {
                                    dbManager!!.deleteDraftVideo(
                                        postVideoRequest.contentFile,
                                        postVideoRequest.thumbnailFile
                                    )
                                }.await()
                                continue
                            }
                            if (collection_is_draft) {
                                CoroutineScope(Dispatchers.IO).async { postRecordsToDb(postVideoRequest) }.await()
                            }
                        }
                    }
                } catch (e: Exception) {
                    Logger.logException("PostVideoServiceWorkManager", e)
                }

                // The broadcast carries the draft id and the two collection flags so the UI can
                // retry or keep the draft with the same settings.
                val intent = Intent("showRetryAndSaveToDraftLayout")
                intent.action = "showRetryAndSaveToDraftLayout"
                intent.putExtra("draftId", draftId!!)
                intent.putExtra("collection_is_public", collection_is_public)
                intent.putExtra("collection_is_copy_details", collection_is_copy_details)
                LocalBroadcastManager.getInstance(applicationContext!!).sendBroadcast(intent)
                Logger.log("PostVideoServiceWorkManager", "showRetryAndSaveToDraftLayout")
            }
        } catch (e: Exception) {
            Logger.logException("PostVideoServiceWorkManager", e)
        }
    }

    @Synchronized
    private fun claimDraftId(): Boolean {
        if (draftId != "") return false
        draftId = System.currentTimeMillis().toString()
        return true
    }

    fun setUploadFlag(flag: Boolean) {
        uploadDone = flag
    }

    companion object {
        /**
         * Lives in the companion, so it is shared by every instance of this worker and visible to
         * Java as a static field. callUGCUploadWS raises it, and onPostExecute or a failed start
         * lowers it.
         */
        @JvmField
        var isUploading = false

        @JvmField
        var failureStatus = "Failure"

        @JvmField
        var successStatus = "Success"
    }

}
