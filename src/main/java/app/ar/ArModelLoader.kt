/*
 * Keeps one process-wide loader that loads face, segmentation, hand, eye-contour and avatar
 * detection data into both Meicam contexts on a dedicated HandlerThread. initArScene checks
 * hasARModule, starts the thread lazily, and posts one message. The handler for that message runs
 * loadHumanDetectionModels and reports the result through InitCallback on the same thread. Each
 * model or data file is applied first to NvsStreamingContext and then identically to
 * NvsEffectSdkContext, and only the first face-model result decides the reported success. release
 * quits the thread and clears the shared instance, so the next getOrCreateInstance builds a fresh
 * loader with no thread.
 */
package app.ar

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import app.util.Logger
import config.DebugFlags
import `in`.weldalix.vi_tok.application.WakauApplication
import java.io.File

class ArModelLoader {
    /**
     * Created by the first initArScene call that passes the AR check, reused by later calls on the
     * same loader, and set back to null by release.
     */
    private var handlerThread: HandlerThread? = null

    /**
     * Manages the release of resources: stops the handler thread and clears the shared instance.
     */
    fun release() {
        // HandlerThread.quit discards messages still queued, so a load that has not started is
        // dropped and its callback never fires. A load already running is not interrupted.
        try{
            if (handlerThread != null) {
                handlerThread!!.quit()
                handlerThread = null
            }
            if (instance != null) {
                // Only the static reference is cleared. Holders such as ArBaseActivity.arManager
                // keep the old object, and its thread is now gone.
                instance = null
            }
        } catch (e: Exception) {
            Logger.error("MeicamContextWrap", e)
        }
    }
    companion object {
        /**
         * Read and written by getOrCreateInstance and release. release is the only place that sets
         * it back to null.
         */
        private var instance: ArModelLoader? = null

        @JvmStatic
        fun getOrCreateInstance(): ArModelLoader? {
            // Double-checked creation under the class-object lock, the same lock that
            // ArBaseActivity.getArManager takes.
            if (instance == null) {
                synchronized(ArModelLoader::class.java) {
                    if (instance == null) {
                        instance = ArModelLoader()
                    }
                }
            }
            return instance
        }
    }

    /**
     * Receives the result of the AR scene initialization.
     */
    interface InitCallback {
        /**
         * Invoked once per initArScene call: on the handler thread after loading, or synchronously
         * on the caller's thread when loading is skipped.
         */
        fun onResult(success: Boolean)
    }

    /**
     * Initializes AR scenes.
     * Sets up a handler thread and loads the AR models on it.
     * @param context: Context passed as parameter.
     * @param callback: Callback to notify the result of initialization.
     */
    fun initArScene(context: Context, stLicenseFilePath: String, forcedClose: Boolean, callback: InitCallback?) {
        // hasARModule returns an int. Loading proceeds only when it is exactly 1 and forcedClose
        // is false; any other value reports false at once.
        val arFaceSupportedInfo = com.meicam.sdk.NvsStreamingContext.hasARModule()
        Logger.info("MeicamContextWrap","mCanUseArFaceType:$arFaceSupportedInfo")
        if (arFaceSupportedInfo == 1 &&
            !forcedClose
        ) {
            // The thread is started once per loader. Repeated calls queue their loads on it, one
            // after another.
            if (handlerThread == null) {
                handlerThread = HandlerThread("handlerThread")
                handlerThread!!.start()
            }
            // A new Handler is created on every call. Its callback returns false, so the Handler's
            // own handleMessage also runs, and a plain Handler does nothing there.
            val handler = Handler(
                handlerThread!!.getLooper()
            ) { msg ->
                val initRet = loadHumanDetectionModels(context, stLicenseFilePath)
                // The result arrives on the background thread, so callers that touch views must
                // switch to the main thread.
                callback?.onResult(initRet)
                false
            }
            // The callback ignores the message's what value; only the message's arrival starts the
            // loading.
            handler.sendEmptyMessage(1)
        } else {
            // On this path the callback runs synchronously, before initArScene returns.
            callback?.onResult(false)
            Logger.info("MeicamContextWrap","initARScene false no face model")
        }
    }

    /**
     * Loads AR models for human detection and avatar functionality.
     */
    private fun loadHumanDetectionModels(context: Context, licenseFilePath: String): Boolean {
        val path: String = context.applicationContext.getExternalFilesDir("")
            ?.toString() ?: ""
        val externalPath: String = if (DebugFlags.enabled) {
            context.applicationContext.filesDir.toString()
        } else {
            path
        }
        // File("assets:").toString() yields "assets:", so for example the face model path becomes
        // "assets:/facemode/ms/240/ms_face240_v2.0.7.model", the same form as the literal paths
        // used below.
        val fileUrl: String = File("assets:").toString()
        val modeldatapath_240: String
        modeldatapath_240 = "$fileUrl/facemode/ms/240/ms_face240_v2.0.7.model"

        // The flag value and empty second path are passed to the SDK as-is. This result is the one
        // the method returns.
        var initSuccess = com.meicam.sdk.NvsStreamingContext.initHumanDetection(
            WakauApplication.getAppContext(),
            modeldatapath_240,
            "",
            32771
        )
        Logger.info("MeicamContextWrap","initSuccess-->$initSuccess")
        // The effect context's result is discarded, so a failure here does not change the reported
        // success.
        com.meicam.effect.sdk.NvsEffectSdkContext.initHumanDetection(
            WakauApplication.getAppContext(),
            modeldatapath_240,
            "",
            32771
        )

        // Data slots 0, 1 and 6 are filled in turn, each mirrored on the effect context. Their
        // results are only logged.
        val fakefaceSuccess = com.meicam.sdk.NvsStreamingContext.setupHumanDetectionData(
            0,
            "assets:/facemode/common/fakeface.dat"
        )
        Logger.info("MeicamContextWrap","fakefaceSuccess-->$fakefaceSuccess")
        com.meicam.effect.sdk.NvsEffectSdkContext.setupHumanDetectionData(
            0,
            "assets:/facemode/common/fakeface.dat"
        )

        //内置美妆模板加载美妆信息
        val modeldatapath_240_makeup: String = "$fileUrl/facemode/common/" +
            "makeup240_v1.0.4" + ".dat"
        val makeupSuccess = com.meicam.sdk.NvsStreamingContext.setupHumanDetectionData(
            1,
            modeldatapath_240_makeup
        )
        Logger.info("MeicamContextWrap","240makeupSuccess-->$makeupSuccess")
        com.meicam.effect.sdk.NvsEffectSdkContext.setupHumanDetectionData(
            1,
            modeldatapath_240_makeup
        )

        val modeldatapath_240_makeup2: String = "$fileUrl/facemode/common/" +
            "makeup2_240_v2.1.0.dat"

        val makeupSuccess2 = com.meicam.sdk.NvsStreamingContext.setupHumanDetectionData(
            6,
            modeldatapath_240_makeup2
        )
        Logger.info("MeicamContextWrap","240makeupSuccess-->$makeupSuccess2")
        com.meicam.effect.sdk.NvsEffectSdkContext.setupHumanDetectionData(
            6,
            modeldatapath_240_makeup2
        )
        // The condition compares two identical literals, so this segmentation, hand and
        // eye-contour block is the one that runs.
        if ("MS" == "MS") {
            //MS Seg
            var avatarModePath: String = "assets:/facemode/ms/ms_humanseg_v1.0.13.model"
            // Each initHumanDetectionExt call here passes null for the second path and the given
            // flag value unchanged. Only the streaming context's boolean is logged.
            val segSuccess: Boolean = com.meicam.sdk.NvsStreamingContext.initHumanDetectionExt(
                WakauApplication.getAppContext(), avatarModePath, null, 256
            )
            Logger.info("MeicamContextWrap","ms segSuccess-->$segSuccess")
            com.meicam.effect.sdk.NvsEffectSdkContext.initHumanDetectionExt(
                WakauApplication.getAppContext(), avatarModePath, null, 256
            )

            //MS Hand
            var avatarSegPath: String = "assets:/facemode/ms/ms_hand_v1.0.0.model"
            // The flag is two bit values combined with or, passed as a single int.
            val handSuccess: Boolean = com.meicam.sdk.NvsStreamingContext.initHumanDetectionExt(
                WakauApplication.getAppContext(), avatarSegPath, null, 512 or 1024
            )
            Logger.info("MeicamContextWrap","ms handSuccess-->$handSuccess")
            com.meicam.effect.sdk.NvsEffectSdkContext.initHumanDetectionExt(
                WakauApplication.getAppContext(), avatarSegPath, null, 512 or 1024
            )

            //MS EyeBall
            var avatarStHandPath: String = "assets:/facemode/ms/ms_eyecontour_v1.0.1.model"
            val eyeBalSuccess: Boolean = com.meicam.sdk.NvsStreamingContext.initHumanDetectionExt(
                WakauApplication.getAppContext(), avatarStHandPath, null, 4096 or 32768
            )
            Logger.info("MeicamContextWrap","ms eyeBallSuccess-->$eyeBalSuccess")
            com.meicam.effect.sdk.NvsEffectSdkContext.initHumanDetectionExt(
                WakauApplication.getAppContext(), avatarStHandPath, null, 4096 or 32768
            )
        } else if ("MS".contains("MS_ST")) {

            var modeldatapath_240_st: String = "$fileUrl/facemode/st/240/" +
                "M_SenseME_Face_Extra_Advanced_6.0.8.model"

            Logger.info("MeicamContextWrap","handleMessage: initHumanDetectionExt " + com.meicam.sdk.NvsStreamingContext.initHumanDetectionExt(
                WakauApplication.getAppContext(),
                    modeldatapath_240_st,
                null,
                128))
            com.meicam.effect.sdk.NvsEffectSdkContext.initHumanDetectionExt(
                WakauApplication.getAppContext(),
                modeldatapath_240_st,
                null,
                128)
            val st240peSuccess = com.meicam.sdk.NvsStreamingContext.setupHumanDetectionData(
                4, "assets:/facemode/st/240/pe240_st_v1.0.0.dat"
            )
            Logger.info("MeicamContextWrap","st240peSuccess-->$st240peSuccess")
            com.meicam.effect.sdk.NvsEffectSdkContext.setupHumanDetectionData(
                4, "assets:/facemode/st/240/pe240_st_v1.0.0.dat"
            )

            var avatarModePath: String = "$fileUrl/facemode/st/common/" +
                "M_SenseME_Segment_4.12.11.model"
            val initSuccessSeg: Boolean = com.meicam.sdk.NvsStreamingContext.initHumanDetectionExt(
                WakauApplication.getAppContext(), avatarModePath, null, 256
            )
            Logger.info("MeicamContextWrap","st init Segment Success-->$initSuccessSeg")
            com.meicam.effect.sdk.NvsEffectSdkContext.initHumanDetectionExt(
                WakauApplication.getAppContext(), avatarModePath, null, 256
            )

            val modeldatapath_hand_st: String =
                "$fileUrl/facemode/st/hand/M_SenseME_Hand_6.0.8.model"
            val handInitSuccess: Boolean = com.meicam.sdk.NvsStreamingContext.initHumanDetectionExt(
                WakauApplication.getAppContext(), modeldatapath_hand_st, null, 512
                        or 1024
            )
            Logger.info("MeicamContextWrap","st handInitSuccess-->$handInitSuccess")
            com.meicam.effect.sdk.NvsEffectSdkContext.initHumanDetectionExt(
                WakauApplication.getAppContext(), modeldatapath_hand_st, null, 512
                        or 1024
            )
        }
        // The avatar model is loaded after the branch in both cases. The results of both calls are
        // discarded.
        val avatarStHandPath: String = "$fileUrl/facemode/common/" +
            "ms_avatar_v1.0.2.model"
        com.meicam.sdk.NvsStreamingContext.initHumanDetectionExt(
            WakauApplication.getAppContext(), avatarStHandPath, null, 4
        )
        com.meicam.effect.sdk.NvsEffectSdkContext.initHumanDetectionExt(
            WakauApplication.getAppContext(), avatarStHandPath, null, 4
        )
        // Only the first face-model result is returned. For example, if face init returns true but
        // segmentation fails, the callback still gets true.
        return initSuccess
    }

}
