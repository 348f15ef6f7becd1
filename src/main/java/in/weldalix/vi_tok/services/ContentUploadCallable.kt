/*
 * Sends one content upload: it fills two caller-owned builders with the caption and trimmed tag
 * text, wraps the post fields as JSON, has AppUtils turn that JSON into an encrypted form, and
 * posts that form with the video and thumbnail as a multipart request. The worker runs it through
 * RxJava's fromCallable and handles the parsed response, or the null returned after any failure,
 * in its observer, then reads the two builders for analytics.
 */
package `in`.weldalix.vi_tok.services

import android.text.TextUtils
import com.google.gson.Gson
import com.jetsynthesys.encryptor.JetEncryptor
import `in`.weldalix.vi_tok.model.apimodel.response.ContentUploadResponse
import java.io.File
import java.util.concurrent.Callable
import org.json.JSONObject
import app.util.AppUtils
import app.util.Logger
import app.util.MultipartUploader

/**
 * contentBuilder and tagBuilder are created empty by the caller and filled by call(). manager
 * supplies the context, prefs and notification handles, and it receives the broadcast when the
 * upload fails.
 */
class ContentUploadCallable internal constructor(
    private val contentBuilder: StringBuilder,
    private val description: String,
    private val tagUsersRaw: String,
    private val tagBuilder: StringBuilder,
    private val userCodeValue: String,
    private val musicTitleValue: String,
    private val audioIdValue: String,
    private val audioTypeValue: String,
    private val categoryValue: String,
    private val languageValue: String,
    private val collectionIdValue: String,
    private val manager: PostVideoWorkManager,
    private val localeValue: Any?,
    private val videoWidth: Int,
    private val videoHeight: Int,
    private val allowDownload: Int,
    private val contentFile: String,
    private val thumbnailFile: String
) : Callable<ContentUploadResponse?> {

    override fun call(): ContentUploadResponse? {
        try {
            Logger.log("PostVideoWorkManager", "doInBackGround")
            contentBuilder.append(description)
            // Each comma-separated entry keeps only the text before its first '#', and the pieces
            // are joined again with commas. For example, "a#12,b#7" leaves "a,b" in tagBuilder.
            // Only tagBuilder gets this trimmed form, and the request below sends tagUsersRaw
            // unchanged.
            val ss: Array<String> =
                Regex(",").split(tagUsersRaw, 0).toTypedArray()
            if (ss.isNotEmpty()) {
                for (s in ss) {
                    val tag: Array<String> =
                        Regex("#").split(s, 0).toTypedArray()
                    // The comma is added only once tagBuilder already holds text, so an entry with
                    // nothing before its '#' adds nothing while the builder is still empty.
                    tagBuilder.append((if (TextUtils.isEmpty(tagBuilder.toString())) tag[0] else ("," + tag[0])))
                }
            }
            val params =
                JSONObject().apply {
                    put("userCode", userCodeValue)
                    put("contentDescription",
                        contentBuilder.toString()
                    )
                    put("musicTitle", musicTitleValue)
                    put("audioId", audioIdValue)
                    put("audioType", audioTypeValue)
                    put("tagUsers", tagUsersRaw)
                    put("category", categoryValue)
                    put("language", languageValue)
                    put("collectionId", collectionIdValue)
                    // getPrefs() is set by the worker's createForegroundInfo. If that has not run,
                    // the !! throws and the catch below handles it.
                    put("userName", manager.getPrefs()!!.getUserPhone())
                    // The locale object is sent as its Gson JSON text, and Gson writes a null
                    // locale as the text null.
                    put("locale", Gson().toJson(localeValue))
                    // Width and height go out as strings, while isAllowDownload stays an Int.
                    put("videoWidth", "" + videoWidth)
                    put("videoHeight", "" + videoHeight)
                    put("isAllowDownload", allowDownload)
                    put("deviceId", AppUtils.getAndroidDeviceId(manager.getApplicationContext()))
                }
            // The plain params are not sent. Only the param1, param2 and param3 fields read from
            // the JSON that this call returns go into the form, and a missing field makes
            // getString throw into the catch below.
            val response: String = AppUtils.getEncryptedMultipartRequest(
                manager.getApplicationContext(), params,
                JetEncryptor.getInstance()
            )
            val param = JSONObject(response)
            val textFileName = File(contentFile).name
            val thumbFileName = File(thumbnailFile).name
            // The base address comes from the wakau.backend.url system property, with a built-in
            // default when that property is unset. The endpoint path is appended directly, so the
            // base must end with a slash.
            val multipart =
                MultipartUploader(System.getProperty("wakau.backend.url", "https://api.app.example/") + "api/content/contentUpload_1_3",
                    "UTF-8",
                    AppUtils.getRequestHeaders(
                        manager.getApplicationContext(),
                        JetEncryptor.getInstance()
                    ))
            multipart.addField("param1", param.getString("param1"))
            multipart.addField("param2", param.getString("param2"))
            multipart.addField("param3", param.getString("param3"))
            // Only the video part is given the manager, which is a RangeCallback, so only this
            // part is tied to the manager's onRangeChanged.
            multipart.addFile(
                "contentFile",
                File(contentFile), textFileName, manager
            )
            multipart.addFile(
                "thumbnailFile",
                File(thumbnailFile), thumbFileName
            )



            val res = multipart.finish()
            Logger.log(
                "PostVideoWorkManager",
                "Multipart Response: $res"
            )
            // If Gson returns null for an empty body, the assignment to this non-null type throws
            // and the catch below takes over.
            val contentUpload: ContentUploadResponse =
                Gson().fromJson(res, ContentUploadResponse::class.java)
            Logger.log(
                "PostVideoWorkManager",
                "Multipart Response: " + contentUpload.message
            )
            return contentUpload
        } catch (throwable: Exception) {
            // On any failure the retry-or-save layout is broadcast, the notification is cancelled
            // and null is returned. RxJava 2's fromCallable does not pass a null on, so the
            // worker's observer gets this case through onError.
            Logger.log(
                "PostVideoWorkManager", "onFailure: $throwable"
            )
            manager.broadcastRetryLayout()
            AppUtils.cancelNotification(manager.getNotificationManager(), manager.getNotificationId())
        }
        return null
    }
}
