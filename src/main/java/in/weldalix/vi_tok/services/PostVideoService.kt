/*
 * Uploads either one pending post or a whole collection of posts as encrypted multipart requests,
 * running as a foreground service with progress shown in a notification and in broadcasts.
 * onStartCommand picks the flow from the intent action. "postVideo" reads the single request from
 * DBManager, while "postCollectionVideo" takes a parcelable list and walks it through postVideo
 * using the shared index field. Each upload runs in UploadTask, whose onPostExecute does one of
 * three things: it starts the next collection item, finishes with cleanup and a done notification,
 * or sends a failure to handleUploadError (single post) or saveToDraftCollection (collection). The
 * service and its inner task share state such as toBeUploadVideo, postVideoRequestList, index,
 * videoProperties and the notification builder, so the task reads whatever the service last set.
 */
package `in`.weldalix.vi_tok.services

import app.analytics.CollectionEvents
import app.analytics.VideoPostAnalytics
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.callback.RangeCallback
import com.google.gson.Gson
import com.jet.wakau.R
import com.jetsynthesys.encryptor.JetEncryptor
import com.moengage.core.analytics.MoEAnalyticsHelper
import app.database.DBManager
import `in`.weldalix.vi_tok.jetcamera.models.AssetsApply
import `in`.weldalix.vi_tok.model.VideoPropertiesModel
import `in`.weldalix.vi_tok.model.apimodel.request.PostVideoRequest
import `in`.weldalix.vi_tok.model.dbmodel.DraftVideoBean
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONObject
import app.util.AppUtils
import app.util.Logger
import app.util.MultipartUploader
import app.util.StorageUtils
import java.io.File
import java.io.IOException
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.TimeUnit

/**
 * Implements RangeCallback so MultipartUploader can report the bytes sent for the video part back
 * into the notification.
 */
class PostVideoService : Service(), RangeCallback {

    /**
     * Built in setupService and reused for every progress, success and failure update;
     * updateNotification recreates it when it is null.
     */
    var notificationBuilder: NotificationCompat.Builder? = null
        private set
    var notification: Notification? = null
    /**
     * One id is used for startForeground, every notify and every cancel, so each update replaces
     * the same notification.
     */
    var notificationId = 123402
        private set
    var mContext: Context? = null
        private set
    /**
     * The single request read from DBManager on the postVideo path; handleUploadError returns
     * without doing anything while this is null.
     */
    private var toBeUploadVideo: PostVideoRequest? = null
    /**
     * Taken from the intent. saveToDraftCollection replaces it with a millisecond timestamp string
     * for collections that are not already drafts, and handleUploadError does the same unless
     * isDraftGallery is set.
     */
    var draftId: String? = null
    private var draftVideoDao: DBManager? = null
    /**
     * Stays 0 unless the intent supplies it; passed unchanged to collection analytics and to the
     * retry broadcast.
     */
    var collectionIsPublic = 0
        private set
    /**
     * Marks a collection that came from a saved draft; it decides whether finishOnService deletes
     * that draft and whether already-posted items go to PostVideoServiceCollectionUpload.
     */
    var isDraftCollection = false
        private set
    var collectionIsCopyDetails = 0
        private set
    /**
     * Set only on the collection path; onPostExecute and handleAPIError use its emptiness to tell
     * a collection upload from a single upload.
     */
    private var postVideoRequestList: List<PostVideoRequest>? = null
    private var prefs: Prefs? = null
    /**
     * When true, a failed single upload keeps the existing draftId and file paths instead of
     * copying to new timestamped files.
     */
    private var isDraftGallery = false
    /**
     * Position of the collection item being uploaded. Only a successful onPostExecute advances it,
     * and updateNotification and the collection analytics read it.
     */
    private var index = 0
    /**
     * Read from the current video file before each upload; supplies width and height for the
     * request and duration for analytics.
     */
    private var videoProperties: VideoPropertiesModel? = null
    private var uploadType: String? = null
    /**
     * Running collection progress on a 0 to size*100 scale, kept between calls of
     * updateNotification.
     */
    private var uploadProgress: Int = 0
    /**
     * Cleared by setupService and refilled from the intent; appliedAssetDetails reports it in
     * single-post analytics.
     */
    private var assetsApplyList: ArrayList<AssetsApply>? = null
    /**
     * This class only ever sets it to true, so once one collection item is written as a draft it
     * stays set for the life of the service instance.
     */
    var isSavedToDraft = false
    private var notificationManager: NotificationManager? = null
    /**
     * Source of the post being uploaded; it is copied into drafts and analytics and is overwritten
     * by each item on the collection path.
     */
    private var videoSource: String? = null

    /**
     * Converts bytes sent into a percentage and caps it at 99, so the bar reaches 100 only through
     * the success handling. For example, 4,950,000 of 5,000,000 gives 99, and 2,500,000 gives 50.
     * A total of 0 does not throw: the float division gives NaN, which becomes 0, or infinity,
     * which is capped to 99.
     */
    override fun onRangeChanged(current: Long, total: Long) {
        try {
            if (((current.toFloat() / total) * 100).toInt() >= 99) {
                updateNotification(99)
            } else {
                updateNotification(((current.toFloat() / total) * 100).toInt())
            }
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    companion object {
        private const val TAG = "PostVideoService"
        /**
         * Exposed as a static Java field; set true when an UploadTask starts and false when it
         * completes or when a start or item check fails.
         */
        @JvmField
        var isUploading: Boolean = false
    }

    /**
     * The service is only started, never bound, so no binder is returned.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // Running setupService here promotes the service to the foreground as soon as it is
        // created; onStartCommand runs it again on each start.
        setupService()
    }

    /**
     * Resets the context, prefs and asset list, then builds a fresh notification builder and
     * passes its notification to startForeground. mContext is assigned first because the nm getter
     * dereferences it.
     */
    private fun setupService() {
        try {
            mContext = this
            prefs = Prefs(this)
            notificationManager = nm
            assetsApplyList = ArrayList()
            notificationBuilder = createNotificationBuilder()
            // createNotificationBuilder returns null when building throws, so startForeground is
            // only called with a real notification.
            if (notificationBuilder != null) {
                val builtNotification = notificationBuilder!!.build()
                notification = builtNotification
                startForeground(notificationId, builtNotification)
            }
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    /**
     * Every path returns START_STICKY. When the system restarts the service with a null intent,
     * the notification is cancelled and the service stops.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            try {
                //show notification
                setupService()
                // The intent action selects the flow; an action other than the two handled below
                // leads to START_STICKY with no upload started.
                uploadType = intent.action
                if (intent.hasExtra("isDraft")) {
                    isDraftGallery = intent.getBooleanExtra("isDraft", false)
                }
                // Replaced on every start and may be null when the extra is absent;
                // appliedAssetDetails checks for null.
                assetsApplyList = intent.getParcelableArrayListExtra("applyAssets")
                draftVideoDao = DBManager.getInstance(this)
                // A null action returns here, after setupService has already posted the foreground
                // notification.
                val type = uploadType ?: return START_STICKY

                if (type.equals("postVideo", true)) {
                    if (intent.hasExtra("draft_id")) {
                        draftId = intent.getStringExtra("draft_id")
                    }
                    // The single post is not carried in the intent; it is read back from
                    // DBManager. When none is stored, the notification is cancelled and the
                    // service stops.
                    toBeUploadVideo = draftVideoDao!!.postVideoRequest
                    if (toBeUploadVideo == null) {
                        AppUtils.cancelNotification(notificationManager, notificationId)
                        stopSelf()
                        return START_STICKY
                    }
                    try {
                        // Any exception while reading these request fields reaches the catch
                        // below, which cancels the notification and stops without saving a draft.
                        val videoFilePath: String = toBeUploadVideo!!.contentFile
                        val thumbnailPath: String = toBeUploadVideo!!.thumbnailFile
                        val description: String = toBeUploadVideo!!.contentDescription
                        val title: String = toBeUploadVideo!!.musicTitle
                        val locale: PostVideoRequest.LocaleBean = toBeUploadVideo!!.locale
                        val userCode: String = toBeUploadVideo!!.userCode
                        val audioTypeName: String = toBeUploadVideo!!.audioId
                        val audioType: String = toBeUploadVideo!!.audioType
                        val taggedUsers: String = toBeUploadVideo!!.tagUsers
                        val selectedCategoryId: String = toBeUploadVideo!!.category
                        val languageID: String = toBeUploadVideo!!.languageId
                        val collectionId: String = toBeUploadVideo!!.collectionId
                        val userPostLanguageName: String = toBeUploadVideo!!.languageName
                        val isAllowDownload: Int = toBeUploadVideo!!.isAllowDownload
                        val isChannelPermissionOn: Int = toBeUploadVideo!!.isChannelPermissionOn
                        // mlKitLabels may be null, in which case an empty string is sent.
                        var mlKitLabeling = ""
                        if (toBeUploadVideo!!.mlKitLabels != null) {
                            mlKitLabeling = toBeUploadVideo!!.mlKitLabels
                        }
                        videoSource = toBeUploadVideo!!.videoSource

                        // A missing video file or no network skips the upload entirely;
                        // handleUploadError then stores the request as a draft before the service
                        // stops.
                        if (!File(videoFilePath).exists() || !AppUtils.isNetworkAvailable(this)) {
                            AppUtils.cancelNotification(notificationManager, notificationId)
                            handleUploadError(audioTypeName, audioType, taggedUsers)
                            stopSelf()
                        } else {
                            try {
                                // Width and height are read from the file itself rather than from
                                // the request; if reading them fails, the service stops without a
                                // draft.
                                videoProperties = AppUtils.readVideoProperties(this, toBeUploadVideo!!.contentFile)
                                Logger.info(TAG, "ImageLabel upload videos")
                                callUGCUploadWS(
                                    videoFilePath,
                                    thumbnailPath,
                                    description,
                                    title,
                                    userCode,
                                    locale,
                                    videoProperties!!.videoWidth,
                                    videoProperties!!.videoHeight,
                                    audioTypeName,
                                    audioType,
                                    taggedUsers,
                                    selectedCategoryId,
                                    languageID,
                                    collectionId,
                                    userPostLanguageName,
                                    isAllowDownload,
                                    isChannelPermissionOn,
                                    mlKitLabeling
                                )
                            } catch (e: Exception) {
                                Logger.error(TAG, e)
                                AppUtils.cancelNotification(notificationManager, notificationId)
                                stopSelf()
                            }
                        }
                    } catch (e: Exception) {
                        Logger.error(TAG, e)
                        AppUtils.cancelNotification(notificationManager, notificationId)
                        stopSelf()
                    }
                } else if (type.equals("postCollectionVideo", true)) {

                    // Unlike the single post, collection items arrive in the intent together with
                    // their draft and visibility flags.
                    postVideoRequestList = intent.getParcelableArrayListExtra("collection_upload")
                    isDraftCollection = intent.getBooleanExtra("collection_is_draft", false)
                    draftId = intent.getStringExtra("draft_id")
                    collectionIsPublic = intent.getIntExtra("collection_is_public", 0)
                    collectionIsCopyDetails = intent.getIntExtra("collection_is_copy_details", 0)
                    // Uploading starts at the index field, which is 0 in a fresh instance. Without
                    // network every item goes to saveToDraftCollection instead.
                    if (AppUtils.isNetworkAvailable(this)) {
                        updateNotification(0)
                        postVideo(index)
                    } else {
                        // saveToDraftCollection works inside a coroutine, so the stopSelf below
                        // runs before the draft is written; the coroutine calls stopSelf again
                        // when it finishes.
                        saveToDraftCollection()
                        AppUtils.cancelNotification(notificationManager, notificationId)
                        stopSelf()
                    }
                }
            } catch (e: Exception) {
                // Any failure in the start handling cancels the notification and stops the
                // service; only a debug line is logged.
                Logger.debug(TAG, "Exception")
                AppUtils.cancelNotification(notificationManager, notificationId)
                stopSelf()
            }

        } else {
            AppUtils.cancelNotification(notificationManager, notificationId)
            stopSelf()
        }
        return START_STICKY
    }

    /**
     * Starts one UploadTask for the given fields and raises isUploading. AsyncTask.execute has to
     * run on the main thread, which holds here because its callers run from onStartCommand and
     * onPostExecute. The locale is passed as Any because it is only serialized with Gson.
     */
    private fun callUGCUploadWS(
        videoFilePath: String,
        thumbnailPath: String,
        description: String,
        title: String,
        userCode: String,
        local: Any,
        videoWidth: Int,
        videoHeight: Int,
        audioId: String,
        audioType: String,
        tagUsers: String,
        category: String,
        languageId: String,
        collectionId: String,
        userPostLanguageName: String,
        isAllowDownload: Int,
        isChannelPermissionOn: Int,
        mlKitLabeling: String
    ) {
        try {
            isUploading = true
            UploadTask(
                this,
                videoFilePath,
                thumbnailPath,
                description,
                title,
                userCode,
                local,
                videoWidth,
                videoHeight,
                audioId,
                audioType,
                tagUsers,
                category,
                languageId,
                collectionId,
                userPostLanguageName,
                isAllowDownload,
                isChannelPermissionOn,
                mlKitLabeling
            ).execute()
        } catch (e: Exception) {
            if (Logger.enabled) {
                Logger.error(TAG, "callUGCUploadWS", e)
            }
            // If creating or starting the task throws, the flag is cleared and the notification
            // cancelled.
            isUploading = false
            AppUtils.cancelNotification(notificationManager, notificationId)
        }
    }

    /**
     * Runs the HTTP upload on the AsyncTask background thread and handles the response on the main
     * thread. As an inner class it reads and writes the service's fields, including index and
     * postVideoRequestList, from onPostExecute.
     */
    inner class UploadTask(val context: Context,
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
                           private val isAllowDownload: Int,
                           private val isChannelPermissionOn: Int,
                           private val mlKitLabeling: String) : AsyncTask<String, Void, String>() {

        /**
         * Filled in doInBackground and read later by trackVideoPost on the main thread.
         */
        private val descriptionBuilder = StringBuilder()
        /**
         * Holds only the tagged user names, comma-joined, for analytics; the raw tagUsers string
         * is what gets uploaded.
         */
        private val tagsNameBuilder = StringBuilder()
        private val fileSize: Int

        init {
            // Computed on the calling thread when the task is constructed, and reported as the
            // post's size in trackVideoPost.
            fileSize = AppUtils.getFileSizeMb(videoFilePath)
        }

        /**
         * Builds a JSON of the post fields and has AppUtils turn it into an encrypted object with
         * param1, param2 and param3. It then posts those together with the video and thumbnail
         * files. It returns the server's response text, or null on any exception so that
         * onPostExecute treats the upload as failed.
         */
        override fun doInBackground(vararg strings: String): String? {
            try {
                val inParams = JSONObject()
                var inParamsObj: JSONObject? = null
                // If building or encrypting fails, inParamsObj stays null; the !! below then
                // throws into the outer catch and the task returns null.
                try {

                    descriptionBuilder.append(description)

                    // Tagged users come as "name#id" entries separated by commas; only the names are kept
                    try {
                        // For example, "x#12,y#34" splits into "x#12" and "y#34", giving "x,y". An
                        // empty tagUsers yields one empty piece, so the builder stays empty.
                        val arrMULTIPHENTITY_USE_STRINGS = Regex(",").split(tagUsers, 0).toTypedArray()
                        if (arrMULTIPHENTITY_USE_STRINGS.isNotEmpty()) {
                            for (MULTIPHENTITY_USE in arrMULTIPHENTITY_USE_STRINGS) {
                                val taguserName = Regex("#").split(MULTIPHENTITY_USE, 0).toTypedArray()
                                if (TextUtils.isEmpty(tagsNameBuilder)) {
                                    tagsNameBuilder.append(taguserName[0])
                                } else {
                                    tagsNameBuilder.append("," + taguserName[0])
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }

                    Logger.debug(TAG, "ImageLabeling final mlKitLabeling: $mlKitLabeling")
                    inParams.put("userCode", userCode)
                    inParams.put("contentDescription", descriptionBuilder.toString())
                    inParams.put("musicTitle", title)
                    inParams.put("audioId", audioId)
                    inParams.put("audioType", audioType)
                    // The full tagUsers string, ids included, is sent, not the names-only list.
                    inParams.put("tagUsers", tagUsers)
                    inParams.put("category", category)
                    inParams.put("language", languageId)
                    inParams.put("collectionId", collectionId)
                    // The userName field carries the phone number stored in prefs.
                    inParams.put("userName", prefs!!.userPhone)
                    // Locale is serialized to a JSON string and nested as a string value, not as
                    // an object.
                    inParams.put("locale", Gson().toJson(local))
                    // Width and height are sent as strings, while the two permission flags stay
                    // integers.
                    inParams.put("videoWidth", "" + videoWidth)
                    inParams.put("videoHeight", "" + videoHeight)
                    inParams.put("isAllowDownload", isAllowDownload)
                    inParams.put("deviceId", AppUtils.getAndroidId(context))
                    inParams.put("is_channel_permission_allowed", isChannelPermissionOn)
                    inParams.put("ml_kit_labels", mlKitLabeling)
                    // The result is JSON text; the three params read below have to be present or
                    // getString throws and the upload returns null.
                    val encParams: String = AppUtils.getEncryptedMultipartRequest(context, inParams, JetEncryptor.getInstance())
                    inParamsObj = JSONObject(encParams)
                } catch (ex: Exception) {
                    Logger.error(TAG, ex)
                }

                val videoFile = File(videoFilePath)
                val thumbFile = File(thumbnailPath)
                val charset = "UTF-8"
                // The base URL can be overridden with the wakau.backend.url system property. The
                // endpoint path is appended directly, so the base has to end with a slash.
                val uploadUrl = System.getProperty("wakau.backend.url", "https://api.uploads.example/") + "api/content/contentUpload_1_3"
                // The bearer token comes from AppUtils using the same JetEncryptor instance as the
                // parameters.
                val multipart = MultipartUploader(uploadUrl, charset, AppUtils.getBearerToken(mContext, JetEncryptor.getInstance()))
                multipart.addField("param1", inParamsObj!!.getString("param1"))
                multipart.addField("param2", inParamsObj.getString("param2"))
                multipart.addField("param3", inParamsObj.getString("param3"))
                // Only the video part gets this service as its progress callback, so
                // onRangeChanged tracks video bytes; the thumbnail is sent without progress
                // reports.
                multipart.addFile("contentFile", videoFile, videoFile.name, this@PostVideoService)
                multipart.addFile("thumbnailFile", thumbFile, thumbFile.name)
                // finish completes the request and returns the response body, which onPostExecute
                // parses as JSON.
                val result: String = multipart.finish()
                Logger.debug(TAG, "Multipart Response: $result")
                return result
            } catch (e: Exception) {
                Logger.debug(TAG, "onFailure: $e")
                return null
            }

        }

        /**
         * Removes the notification and stops the service; called half a second after the done
         * notification is shown.
         */
        private fun stopUploadService() {
            AppUtils.cancelNotification(nm, notificationId)
            stopSelf()
        }

        /**
         * Runs on the main thread before doInBackground, resetting the bar to 0 for this item.
         */
        override fun onPreExecute() {
            updateNotification(0)
        }

        /**
         * Runs on the main thread with the response. A success in a collection marks the item and
         * moves on, or finishes the collection; a success for a single post shares and reports it.
         * A status other than success reports the failure and then saves drafts. A missing status,
         * an empty result or a parse error also saves drafts.
         */
        override fun onPostExecute(result: String?) {
            Logger.debug(TAG, "onPostExecute result: $result")
            // Cleared before postVideo may start the next task, which sets it again.
            isUploading = false
            try {
                if (!result.isNullOrEmpty()) {
                    val jsonObject = JSONObject(result)
                    if (jsonObject.has("status")) {
                        if (jsonObject.getString("status").equals("success", true)) {
                            // A non-empty list means the collection flow.
                            if (!postVideoRequestList.isNullOrEmpty()) {
                                updateNotification(99)
                                // With 3 items, indexes 0 and 1 advance to the next item, while
                                // index 2 (size - 1) goes to finishCollectionUpload.
                                if (index < postVideoRequestList!!.size - 1) {
                                    val postVideoRequest = postVideoRequestList!![index]
                                    postVideoRequest.isPosted = true
                                    // Called before index++ so it reports the item that has just
                                    // uploaded.
                                    trackCollectionItemPost()
                                    index++
                                    postVideo(index)
                                } else {
                                    try {
                                        // The collection-level success event carries an empty
                                        // message; its failure is only logged so the finish still
                                        // runs.
                                        trackCollectionPost("", "Success")
                                    } catch (e: Exception) {
                                        Logger.error(TAG, e)
                                    }
                                    finishCollectionUpload()
                                }
                            } else {
                                // Single-post success path.
                                AppUtils.showToast(mContext, mContext!!.getString(R.string.video_posted_successfully))
                                if (toBeUploadVideo != null) {
                                    handleSuccessSharing()
                                }
                                try {
                                    sendPostEvent("Success", "Video posted successfully")

                                    // The upload date is stored as a dd/MM/yyyy user attribute.
                                    MoEAnalyticsHelper.setUserAttribute(mContext!!,
                                        "Latest content upload date",
                                        AppUtils.getDateTime(System.currentTimeMillis(), "dd/MM/yyyy")
                                    )

                                    MoEAnalyticsHelper.setUserAttribute(mContext!!,
                                        "Latest Content Description",
                                        toBeUploadVideo!!.contentDescription
                                    )

                                    // Photo and video counts are passed as strings.
                                    trackVideoPost(
                                        "",
                                        "Success",
                                        "" + (toBeUploadVideo!!.photoCount),
                                        "" + (toBeUploadVideo!!.videoCount)
                                    )
                                } catch (e: Exception) {
                                    // Analytics failures are only logged; the cleanup in
                                    // handleSuccessSharing has already run.
                                    Logger.debug(TAG, "PostVideo")
                                }
                            }
                        } else {
                            if (jsonObject.has("code")) {
                                val statusCode = jsonObject.getString("code")
                                // Code "404" is the one code with its own handling: it is reported
                                // as a blocked user for single posts and triggers the failure
                                // broadcast. Every other code goes to handleAPIError.
                                if (statusCode.equals("404", true)) {
                                    if (!postVideoRequestList.isNullOrEmpty()) {
                                        try {
                                            var errMsg = "Server Error"
                                            if (jsonObject.has("message")) {
                                                errMsg = jsonObject.getString("message")
                                            }
                                            trackCollectionPost(errMsg, "Failure")
                                        } catch (e: Exception) {
                                            Logger.error(TAG, e)
                                        }
                                    } else {
                                        try {
                                            sendPostEvent("Failure", "User blocked")
                                            trackVideoPost(
                                                "User blocked",
                                                "Failure",
                                                "" + (toBeUploadVideo!!.photoCount),
                                                "" + (toBeUploadVideo!!.videoCount)
                                            )
                                        } catch (e: Exception) {
                                            Logger.debug(TAG, "PostVideo")
                                        }
                                    }
                                    // The video_upload_error and show_Progress error broadcasts
                                    // are sent only for the 404 case.
                                    uploadFailedBroadCast()
                                } else handleAPIError(jsonObject)
                            }
                            // Every non-success status, with or without a code, ends by saving the
                            // upload as a draft.
                            if (!postVideoRequestList.isNullOrEmpty()) {
                                saveToDraftCollection()
                            } else {
                                handleUploadError(audioId, audioType, tagUsers)
                            }
                        }
                    } else if (!postVideoRequestList.isNullOrEmpty()) {
                        saveToDraftCollection()
                    } else {
                        handleUploadError(audioId, audioType, tagUsers)
                    }
                } else {
                    if (!postVideoRequestList.isNullOrEmpty()) {
                        saveToDraftCollection()
                    } else {
                        handleUploadError(audioId, audioType, tagUsers)
                    }
                }
            } catch (e: Exception) {
                // JSON parse errors and exceptions in the success handling also fall back to
                // saving drafts.
                Logger.error(TAG, e)
                if (!postVideoRequestList.isNullOrEmpty()) {
                    saveToDraftCollection()
                } else {
                    handleUploadError(audioId, audioType, tagUsers)
                }
            }
            Logger.debug(TAG, "ImageLabeling Post end time: " + System.currentTimeMillis())
        }

        /**
         * Uses the server's message when present, otherwise "Server Error". It reports to
         * collection analytics when a list exists and to the single-post events otherwise, logging
         * any exception.
         */
        private fun handleAPIError(jsonObject: JSONObject) {
            try {
                var errMsg = "Server Error"
                if (jsonObject.has("message")) {
                    errMsg = jsonObject.getString("message")
                }
                if (!postVideoRequestList.isNullOrEmpty()) {
                    try {
                        trackCollectionPost(errMsg, "Failure")
                    } catch (e: Exception) {
                        Logger.error(TAG, e)
                    }
                } else {
                    sendPostEvent("Failure", errMsg)
                    trackVideoPost(errMsg, "Failure", "", "")
                }
            } catch (e: Exception) {
                Logger.debug(TAG, "PostVideo")
            }

        }

        /**
         * Only called on the single-post path, since it dereferences toBeUploadVideo and
         * videoProperties. An empty music title is sent as an empty string.
         */
        private fun sendPostEvent(status: String, message: String) {
            var title = ""
            if (!TextUtils.isEmpty(toBeUploadVideo!!.musicTitle)) {
                title = toBeUploadVideo!!.musicTitle
            }
            val videoDuration = "" + videoProperties!!.videoDuration + " Sec"
            AppUtils.sendAnalyticsEvent(mContext, "Interaction", status, message,
                "", "SCR_Post", "post_video", "",
                "", "", title, videoDuration, toBeUploadVideo!!.contentDescription,
                "", "", "", "131")
        }

        /**
         * Combines this task's fields (fileSize, the builders, category) with service state
         * (videoProperties, videoSource, assetsApplyList). Duration is treated as milliseconds and
         * truncated, so 15400 gives "15 Sec". A null videoSource throws, and callers catch it.
         */
        private fun trackVideoPost(message: String, status: String, photoCount: String, videoCount: String) {
            val assets = appliedAssetDetails()
            VideoPostAnalytics.trackPostVideo(mContext!!,
                prefs!!.deviceId,
                "SCR_Post",
                TimeUnit.MILLISECONDS.toSeconds(videoProperties!!.videoDuration).toString() + " Sec",
                fileSize.toString(),
                descriptionBuilder.toString(),
                tagsNameBuilder.toString(),
                category,
                userPostLanguageName,
                videoSource!!,
                message,
                status,
                assets[0],
                assets[1],
                assets[2],
                assets[3],
                assets[4],
                photoCount,
                videoCount
            )
        }

        // Joins the applied props/assets as " , "-separated lists, then strips the commas:
        // prop ids, prop names, asset ids, asset names, subtype names
        private fun appliedAssetDetails(): List<String> {
            // With two assets whose prop ids are 1 and 2, propIds becomes " , 1 , 2". Stripping
            // commas and trimming yields "1  2" with two spaces between them. Commas inside names
            // are removed as well, and an empty or null list gives five empty strings.
            var propIds = ""
            var propNames = ""
            var assetIds = ""
            var assetNames = ""
            var subtypeNames = ""
            if (assetsApplyList != null) {
                for (i in 0 until assetsApplyList?.size!!) {
                    propIds = propIds + " , " + assetsApplyList!![i].propId
                    propNames = propNames + " , " + assetsApplyList!![i].propName
                    assetIds = assetIds + " , " + assetsApplyList!![i].assetId
                    assetNames = assetNames + " , " + assetsApplyList!![i].assetName
                    subtypeNames = subtypeNames + " , " + assetsApplyList!![i].subtypeName
                }
            }
            return listOf(propIds, propNames, assetIds, assetNames, subtypeNames)
                .map { it.replace(",", "").trim() }
        }

        /**
         * The collection name comes from the first item. index is the service's current position:
         * on final success it is the last item (2 for 3 items), on failure it is the item that
         * failed.
         */
        private fun trackCollectionPost(errMsg: String, status: String) {
            var collectionName = ""
            if (!TextUtils.isEmpty(postVideoRequestList!![0].collectionName)) {
                collectionName = postVideoRequestList!![0].collectionName
            }
            CollectionEvents.trackPostCollection(context, prefs!!.deviceId, videoSource, errMsg, status,
                index, collectionName, collectionIsPublic, collectionIsCopyDetails)
        }

        /**
         * Reports the item at the current index, using that item's own duration, file, asset and
         * count fields. Any exception, including a null field hit by !!, is only logged.
         */
        private fun trackCollectionItemPost() {
            try {
                val item = postVideoRequestList!![index]
                // The size is rounded up to one decimal, so 2.31 MB is reported as "2.4 MB".
                val sizeInMb = BigDecimal(AppUtils.getFileSizeInMb(item.contentFile).toString())
                    .setScale(1, RoundingMode.UP).toDouble()
                var propId: String? = ""
                var propName: String? = ""
                var assetId: String? = ""
                var assetName: String? = ""
                var subtypeName: String? = ""
                // An item without assetsApply reports empty strings for all five asset fields.
                if (item.assetsApply != null) {
                    propId = item.assetsApply!!.propId
                    propName = item.assetsApply!!.propName
                    assetId = item.assetsApply!!.assetId
                    assetName = item.assetsApply!!.assetName
                    subtypeName = item.assetsApply!!.subtypeName
                }
                VideoPostAnalytics.trackPostVideo(mContext!!,
                    prefs!!.deviceId,
                    "SCR_Post",
                    TimeUnit.MILLISECONDS.toSeconds(item.duration).toString() + " Sec",
                    "$sizeInMb MB",
                    item.contentDescription!!.toString(),
                    item.tagUsers!!.toString(),
                    item.category!!,
                    item.languageName!!,
                    item.videoSource!!,
                    "",
                    "Success",
                    propId,
                    propName,
                    assetId,
                    assetName,
                    subtypeName,
                    "" + (item.photoCount),
                    "" + (item.videoCount)
                )
            } catch (e: Exception) {
                Logger.error(TAG, e)
            }
        }

        /**
         * Sends the success broadcast, then cleans up storage. A post that came from a draft has
         * the draft and its files deleted plus the stored post requests. A non-gallery post
         * deletes its draft record and post requests. A gallery post keeps its files.
         */
        private fun handleSuccessSharing() {
            uploadSuccessBroadCast()
            if (!TextUtils.isEmpty(toBeUploadVideo!!.draftVideoUrl)) {
                draftVideoDao!!.deleteDraftVideoWithFiles(
                    toBeUploadVideo!!.draftVideoUrl,
                    toBeUploadVideo!!.contentFile,
                    toBeUploadVideo!!.thumbnailFile
                )
                draftVideoDao!!.deletePostVideos()
            } else if (!toBeUploadVideo!!.videoSource.equals("Gallery", true)) {
                draftVideoDao!!.deleteDraftVideo(toBeUploadVideo!!.contentFile, toBeUploadVideo!!.thumbnailFile)
                draftVideoDao!!.deletePostVideos()
            }
            AppUtils.onVideoPosted(mContext)
            // video_drafted tells local listeners to refresh after the draft changes above.
            val uploadComplete = Intent("video_drafted")
            uploadComplete.action = "video_drafted"
            LocalBroadcastManager.getInstance(mContext!!).sendBroadcast(uploadComplete)
            notificationBuilder!!
                .setProgress(100, 100, false)
                .setContentText(getString(R.string.video_upload_done))
                .setAutoCancel(true)
                .setOngoing(false)
                .setSmallIcon(android.R.drawable.stat_sys_upload_done)
            notification = notificationBuilder!!.build()
            // Assigning flags replaces whatever build() set, leaving only auto-cancel and
            // insistent.
            notification!!.flags = Notification.FLAG_AUTO_CANCEL or Notification.FLAG_INSISTENT
            nm!!.notify(notificationId, notification)
            // Handler() binds to the current thread's looper, which is the main thread here. The
            // done notification stays for 500 ms before stopUploadService cancels it.
            val handler = Handler()
            handler.postDelayed({
                stopUploadService()
            }, 500)
        }

        /**
         * Shows the collection success toast and notification, then finishes after 500 ms so the
         * notification is visible briefly before it is cancelled.
         */
        private fun finishCollectionUpload() {
            AppUtils.showToast(mContext, mContext!!.getString(R.string.collection_posted_successfully))
            uploadSuccessBroadCast()
            notificationBuilder!!
                .setProgress(100, 100, false)
                .setContentText(getString(R.string.collection_posted_successfully))
                .setAutoCancel(true)
                .setOngoing(false)
                .setSmallIcon(android.R.drawable.stat_sys_upload_done)
            notification = notificationBuilder!!.build()
            notification!!.flags = Notification.FLAG_AUTO_CANCEL or Notification.FLAG_INSISTENT
            nm!!.notify(notificationId, notification)
            val handler = Handler()
            handler.postDelayed({ finishOnService() }, 500)
        }

        /**
         * Stops the service first and then, for draft collections, removes the draft. The new
         * CoroutineScope is not cancelled by stopSelf, so this work continues after the stop.
         */
        private fun finishOnService() {
            AppUtils.cancelNotification(nm, notificationId)
            stopSelf()
            if (isDraftCollection) {
                // Copied to a local val so the coroutine works with a fixed, smart-cast non-null
                // id even if the draftId field changes.
                val currentDraftId = draftId
                if (currentDraftId != null) {
                    CoroutineScope(Dispatchers.IO).launch {
                        draftVideoDao!!.deleteDraftVideoById(currentDraftId)
                        // This nested launch is not awaited, so the video_drafted broadcast can go
                        // out before PostVideoServiceDeleteRecords has finished.
                        CoroutineScope(Dispatchers.IO).launch {
                            PostVideoServiceDeleteRecords(currentDraftId)
                        }
                        val uploadComplete = Intent("video_drafted")
                        uploadComplete.action = "video_drafted"
                        LocalBroadcastManager.getInstance(mContext!!).sendBroadcast(uploadComplete)
                    }
                }
            }
        }

        override fun onProgressUpdate(vararg values: Void) {
            super.onProgressUpdate(*values)
            Logger.debug(TAG, "onProgressUpdate: $values")
        }
    }

    /**
     * Single posts show progress out of 100. Collections scale the bar to size*100, with each item
     * worth 100. For example, with size 4, index 2 and progress 50, uploadProgress becomes 250 and
     * the text shows 62%. At index 0 with progress 60, the bar is 60 of 400 and the text shows
     * 15%.
     */
    private fun updateNotification(progress: Int) {
        var currentProgress = progress
        try {
            if (notificationBuilder != null) {
                if ((uploadType == "postCollectionVideo")) {
                    // postVideoRequestList is only read when the collection action is active; a
                    // null list throws into the catch and is logged.
                    val size = postVideoRequestList!!.size
                    // This bar uses the uploadProgress stored by the previous call; the value
                    // computed below appears in the text and the broadcast.
                    notificationBuilder!!.setProgress(
                        size * 100,
                        uploadProgress, false
                    )
                    // Each video of the collection is worth this much of the overall progress
                    val perVideoProgress = size * 100 / size
                    if (index > 0) {
                        uploadProgress = (perVideoProgress * index) + currentProgress
                        currentProgress = uploadProgress / size
                        notificationBuilder!!.setContentText(
                            ""
                                    + uploadProgress / size + "%"
                        )
                    } else {
                        currentProgress /= size
                        notificationBuilder!!.setProgress(
                            size * 100,
                            progress, false
                        ).setContentText(
                            ""
                                    + currentProgress + "%"
                        )
                    }

                } else {
                    val progressText = currentProgress.toString() + "%"
                    notificationBuilder!!.setProgress(100, currentProgress, false).setContentText(progressText)
                }
                notification = notificationBuilder!!.build()
                nm!!.notify(notificationId, notification)
                // This local Intent named uploadProgress shadows the Int field of the same name
                // until the block ends.
                val uploadProgress = Intent(
                    "show_Progress"
                )
                uploadProgress.action = "show_Progress"
                uploadProgress.putExtra("uploadType", uploadType)
                if ((uploadType == "postCollectionVideo")) {
                    uploadProgress.putExtra(
                        "uploadingContentNo",
                        index
                    )
                    uploadProgress.putExtra(
                        "totalUploadingContentNo",
                        postVideoRequestList!!.size
                    )
                }
                // For collections this is the overall percentage, not the current item's.
                uploadProgress.putExtra("show_Progress", currentProgress)
                uploadProgress.putExtra("status", "progress")
                // show_Progress goes out through Context.sendBroadcast, not LocalBroadcastManager,
                // so receivers have to register through a context.
                sendBroadcast(uploadProgress)
            } else {
                // When the builder was missing, it is only rebuilt; this call's progress is not
                // shown.
                notificationBuilder = createNotificationBuilder()
                notification = notificationBuilder!!.build()
            }
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }

    }

    /**
     * Lazily fetches and caches the system NotificationManager. mContext has to be set first,
     * which setupService does.
     */
    val nm: NotificationManager?
        get() {
            if (notificationManager == null) {
                notificationManager =
                    mContext!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            }
            return notificationManager
        }

    /**
     * Failure is signalled on two channels: a local video_upload_error broadcast and a
     * context-wide show_Progress with status "error".
     */
    private fun uploadFailedBroadCast() {
        val uploadError = Intent("video_upload_error")
        uploadError.action = "video_upload_error"
        uploadError.putExtra("video_upload_error", true)
        LocalBroadcastManager.getInstance(mContext!!).sendBroadcast(uploadError)

        val validateOtpBroadCst = Intent("show_Progress")
        validateOtpBroadCst.action = "show_Progress"
        validateOtpBroadCst.putExtra("status", "error")
        sendBroadcast(validateOtpBroadCst)
    }

    /**
     * Context-wide counterpart of the error broadcast, with status "success".
     */
    private fun uploadSuccessBroadCast() {
        val validateOtpBroadCst = Intent("show_Progress")
        validateOtpBroadCst.action = "show_Progress"
        validateOtpBroadCst.putExtra("status", "success")
        sendBroadcast(validateOtpBroadCst)
    }

    /**
     * On Android O and later, creates the "PostVideo" channel with sound disabled before building;
     * creating a channel that already exists does not reset the user's settings. Both branches
     * build the same notification, and the later setSmallIcon call wins, so the upload icon is
     * shown. Returns null if anything throws.
     */
    fun createNotificationBuilder(): NotificationCompat.Builder? {
        var notificationBuilder: NotificationCompat.Builder? = null
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationChannel = NotificationChannel(
                    "PostVideo",
                    "PostVideo",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                notificationChannel.enableLights(false)
                notificationChannel.enableVibration(true)
                notificationChannel.lightColor = R.color.colorPrimary
                notificationChannel.setSound(null, null)
                notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                nm!!.createNotificationChannel(notificationChannel)
                notificationBuilder = NotificationCompat.Builder(applicationContext, "PostVideo")
                    .setContentTitle("Uploading Video")
                    .setContentText("Uploading")
                    .setSmallIcon(R.drawable.app_notification)
                    .setColor(resources.getColor(R.color.colorAccent))
                    .setPriority(
                        1
                    ).setCategory("social")
                    .setOngoing(true)
                    .setOnlyAlertOnce(true)
                    .setVibrate(
                        longArrayOf(0)
                    ).setAutoCancel(true)
                    .setSmallIcon(android.R.drawable.stat_sys_upload)
                    .setDefaults(
                        -1
                    ).setPriority(
                        1
                    )

            } else {
                notificationBuilder = NotificationCompat.Builder(applicationContext, "PostVideo")
                    .setContentTitle("Uploading Video")
                    .setContentText("Uploading")
                    .setSmallIcon(R.drawable.app_notification)
                    .setColor(resources.getColor(R.color.colorAccent))
                    .setPriority(
                        1
                    ).setCategory("social")
                    .setOngoing(true)
                    .setOnlyAlertOnce(true)
                    .setVibrate(
                        longArrayOf(0)
                    ).setAutoCancel(true)
                    .setSmallIcon(android.R.drawable.stat_sys_upload)
                    .setDefaults(
                        -1
                    ).setPriority(
                        1
                    )
            }
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }

        return notificationBuilder
    }

    /**
     * Uploads the collection item at the given index; the parameter shadows the field of the same
     * name. An index past the end, no network or a missing file saves the remaining items as
     * drafts and stops the service.
     */
    private fun postVideo(index: Int) {
        try {
            if (index < postVideoRequestList!!.size && AppUtils.isNetworkAvailable(mContext)) {
                val postVideoRequest = postVideoRequestList!![index]
                val videoFilePath = postVideoRequest.contentFile
                val thumbnailPath = postVideoRequest.thumbnailFile
                var description = ""
                // Empty descriptions and tag strings become "" so later string handling never sees
                // null.
                if (!TextUtils.isEmpty(postVideoRequest.contentDescription)) {
                    description = postVideoRequest.contentDescription
                }
                val title = postVideoRequest.musicTitle
                val locale = postVideoRequest.locale
                val userCode = postVideoRequest.userCode
                val audioTypeName = postVideoRequest.audioId
                val audioType = postVideoRequest.audioType
                var taggedUsers = ""
                if (!TextUtils.isEmpty(postVideoRequest.tagUsers)) {
                    taggedUsers = postVideoRequest.tagUsers
                }
                val selectedCategoryId = postVideoRequest.category
                val languageID = postVideoRequest.languageId
                val collectionId = postVideoRequest.collectionId
                val userPostLanguageName = postVideoRequest.languageName
                val isAllowDownload = postVideoRequest.isAllowDownload
                val isChannelPermissionOn = postVideoRequest.isChannelPermissionOn
                // Null ML labels are sent as an empty string, as on the single-post path.
                val mlKitLabeling = if (postVideoRequest.mlKitLabels != null) postVideoRequest.mlKitLabels else ""
                videoSource = postVideoRequest.videoSource

                // The network is checked again here, after the request fields have been read.
                if (!File(videoFilePath).exists() || !AppUtils.isNetworkAvailable(this)) {
                    saveToDraftCollection()
                    isUploading = false
                    AppUtils.cancelNotification(notificationManager, notificationId)
                    stopSelf()
                    return
                }
                try {
                    // Reading video properties or starting the task can throw; that stops the
                    // service without saving drafts.
                    videoProperties = AppUtils.readVideoProperties(this, videoFilePath)
                    callUGCUploadWS(
                        videoFilePath,
                        thumbnailPath,
                        description,
                        title,
                        userCode,
                        locale,
                        videoProperties!!.videoWidth,
                        videoProperties!!.videoHeight,
                        audioTypeName,
                        audioType,
                        taggedUsers,
                        selectedCategoryId,
                        languageID,
                        collectionId,
                        userPostLanguageName,
                        isAllowDownload,
                        isChannelPermissionOn,
                        mlKitLabeling
                    )
                } catch (e: Exception) {
                    Logger.error(TAG, e)
                    isUploading = false
                    AppUtils.cancelNotification(notificationManager, notificationId)
                    stopSelf()
                }
            } else {
                saveToDraftCollection()
                isUploading = false
                AppUtils.cancelNotification(notificationManager, notificationId)
                stopSelf()
            }
        } catch (e: Exception) {
            saveToDraftCollection()
            isUploading = false
            AppUtils.cancelNotification(notificationManager, notificationId)
            stopSelf()
        }

    }

    /**
     * Runs on the main dispatcher and awaits each IO job in turn, so items are handled one at a
     * time and in order. Unposted items are sent to PostVideoServicePostVideo, and posted items of
     * a draft collection go to PostVideoServiceCollectionUpload. It finishes with the retry and
     * video_drafted broadcasts and stopSelf.
     */
    private fun saveToDraftCollection() {
        try {
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    val videoUploadDir: File = StorageUtils.getCollectionDraftVideosDir(mContext)
                    if (!isDraftCollection) {
                        // A collection that is not already a draft gets a new timestamp id, shared
                        // by every item saved in this call.
                        draftId = System.currentTimeMillis().toString()
                    }
                    for (request in postVideoRequestList!!) {
                        if (!request.isPosted) {

                            // isSavedToDraft is set after the first unposted request, so only that
                            // one is copied and written as a DraftVideoBean in this service
                            // instance. Every unposted request is still passed to
                            // PostVideoServicePostVideo.
                            if (!isSavedToDraft) {
                                // Each name comes from its own currentTimeMillis call, so the
                                // video and thumbnail stems may differ by a millisecond.
                                val videoFile = videoUploadDir.path + File.separator + System.currentTimeMillis() + ".mp4"
                                val thumbUrl = videoUploadDir.path + File.separator + System.currentTimeMillis() + ".jpg"
                                try {
                                    // Copy failures are ignored; the bean below falls back to the
                                    // original paths when a copy did not produce a file.
                                    if (!File(videoFile).exists()) {
                                        AppUtils.copyFile(File(request.contentFile), File(videoFile))
                                    }
                                    if (!File(thumbUrl).exists()) {
                                        AppUtils.copyFile(File(request.thumbnailFile), File(thumbUrl))
                                    }
                                } catch (ignored: Exception) {
                                }

                                val videoBean = DraftVideoBean()
                                videoBean.description = request.contentDescription
                                videoBean.musicTitle = request.musicTitle
                                videoBean.contentSource = videoSource
                                videoBean.audioId = request.audioId
                                videoBean.audioType = request.audioType
                                videoBean.tagUsers = request.tagUsers
                                videoBean.userCode = prefs!!.deviceId
                                videoBean.collectionId = request.collectionId
                                videoBean.collectionName = request.collectionName
                                videoBean.draftId = draftId
                                videoBean.isCollectionDraft = 1
                                videoBean.thumbUrl = if (!File(thumbUrl).exists()) request.thumbnailFile else thumbUrl
                                videoBean.videoUrl = if (!File(videoFile).exists()) request.contentFile else videoFile
                                draftVideoDao!!.saveDraftVideo(videoBean)
                                isSavedToDraft = true
                            }
                            // async followed by await runs the call on IO while suspending this
                            // loop until it completes.
                            CoroutineScope(Dispatchers.IO).async {
                                PostVideoServicePostVideo(request)
                            }.await()
                        } else {
                            if (isDraftCollection) {
                                CoroutineScope(Dispatchers.IO).async {
                                    PostVideoServiceCollectionUpload(request)
                                }.await()
                            }
                        }
                    }
                } catch (e: Exception) {
                    Logger.error(TAG, e)
                }
                // These broadcasts sit outside the inner try, so they are sent even if the loop
                // above threw.
                val retryUpload = Intent("showRetryAndSaveToDraftLayout")
                retryUpload.action = "showRetryAndSaveToDraftLayout"
                retryUpload.putExtra("draftId", draftId!!)
                retryUpload.putExtra("collection_is_public", collectionIsPublic)
                retryUpload.putExtra("collection_is_copy_details", collectionIsCopyDetails)
                LocalBroadcastManager.getInstance(mContext!!).sendBroadcast(retryUpload)

                val uploadComplete = Intent("video_drafted")
                uploadComplete.action = "video_drafted"
                LocalBroadcastManager.getInstance(mContext!!).sendBroadcast(uploadComplete)
                stopSelf()
            }
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }

    }

    /**
     * Handles a failed single post: it shows a failure notification and saves the request as a
     * draft. It then broadcasts video_drafted, shows a toast and stops. Nothing happens when
     * toBeUploadVideo is null.
     */
    private fun handleUploadError(audioId: String?, audioType: String?, tagUsers: String?) {
        try {
            if (toBeUploadVideo == null) return
            try {
                if (notificationBuilder != null) {
                    notificationBuilder!!
                        .setProgress(
                            100,
                            100,
                            false
                        )
                        .setContentText(getString(R.string.video_upload_fail))
                        .setAutoCancel(true)
                        .setOngoing(false)
                        .setSmallIcon(android.R.drawable.stat_sys_upload)
                    notification = notificationBuilder!!.build()
                    nm!!.notify(notificationId, notification)
                    // The failure notification is posted and cancelled at once, so it does not
                    // remain in the shade.
                    AppUtils.cancelNotification(nm, notificationId)
                }

            } catch (e: Exception) {
                Logger.error(TAG, e)
            }
            // Save the video as a draft
            try {
                var videoFile = ""
                var thumbUrl = ""
                // Gallery drafts keep the id from the intent; every other failure gets a new
                // timestamp id.
                draftId = if (isDraftGallery) draftId else System.currentTimeMillis().toString()
                val videoUploadDir: File = StorageUtils.getDraftVideosDir(mContext)
                // New drafts get copies in the drafts folder, while gallery drafts point at the
                // files they already use.
                if (!isDraftGallery) {
                    videoFile =
                        videoUploadDir.path + File.separator + System.currentTimeMillis() + ".mp4"
                    thumbUrl =
                        videoUploadDir.path + File.separator + System.currentTimeMillis() + ".jpg"
                } else {
                    videoFile = toBeUploadVideo!!.contentFile
                    thumbUrl = toBeUploadVideo!!.thumbnailFile
                }
                val videoBean = DraftVideoBean()
                videoBean.videoUrl = videoFile
                videoBean.description = toBeUploadVideo!!.contentDescription
                videoBean.musicTitle = toBeUploadVideo!!.musicTitle
                videoBean.contentSource = videoSource
                videoBean.thumbUrl = thumbUrl
                // Null or empty values are stored as "".
                videoBean.audioId = if (TextUtils.isEmpty(audioId)) "" else audioId
                videoBean.audioType = if (TextUtils.isEmpty(audioType)) "" else audioType
                videoBean.tagUsers = if (TextUtils.isEmpty(tagUsers)) "" else tagUsers
                videoBean.userCode = prefs!!.deviceId
                videoBean.draftId = draftId
                videoBean.isCollectionDraft = 0
                try {
                    // For gallery drafts the paths already exist, so nothing is copied. If a copy
                    // throws IOException, saveDraftVideo is skipped because it sits in the same
                    // try.
                    if (!File(videoFile).exists()) {
                        AppUtils.copyFile(File(toBeUploadVideo!!.contentFile), File(videoFile))
                    }
                    if (!File(thumbUrl).exists()) {
                        AppUtils.copyFile(File(toBeUploadVideo!!.thumbnailFile), File(thumbUrl))
                    }

                    draftVideoDao!!.saveDraftVideo(videoBean)
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            } catch (e: Exception) {
                Logger.error(TAG, e)
            }

            try {
                // video_drafted and the failure toast follow the draft save even if saving failed,
                // since this block has its own try.
                val uploadComplete = Intent("video_drafted")
                uploadComplete.action = "video_drafted"
                LocalBroadcastManager.getInstance(mContext!!).sendBroadcast(uploadComplete)
                AppUtils.showToast(mContext!!, mContext!!.getString(R.string.upload_fail))
                stopSelf()
            } catch (e: Exception) {
                Logger.error(TAG, e)
            }

        } catch (e: Exception) {
            Logger.error(TAG, e)
        }

    }

}
